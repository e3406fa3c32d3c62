package com.iqiyi.hcim;

public final class R {
	private R() {}
	public static final class attr {
		private attr() {}
		public static final int alpha = 2130772257;
		public static final int coordinatorLayoutStyle = 2130771983;
		public static final int font = 2130772359;
		public static final int fontProviderAuthority = 2130772352;
		public static final int fontProviderCerts = 2130772355;
		public static final int fontProviderFetchStrategy = 2130772356;
		public static final int fontProviderFetchTimeout = 2130772357;
		public static final int fontProviderPackage = 2130772353;
		public static final int fontProviderQuery = 2130772354;
		public static final int fontStyle = 2130772358;
		public static final int fontWeight = 2130772360;
		public static final int keylines = 2130772269;
		public static final int layout_anchor = 2130772272;
		public static final int layout_anchorGravity = 2130772274;
		public static final int layout_behavior = 2130772271;
		public static final int layout_dodgeInsetEdges = 2130772276;
		public static final int layout_insetEdge = 2130772275;
		public static final int layout_keyline = 2130772273;
		public static final int statusBarBackground = 2130772270;
	}
	public static final class color {
		private color() {}
		public static final int hwpush_bgcolor = 2131624068;
		public static final int hwpush_black = 2131624069;
		public static final int hwpush_black_color = 2131624070;
		public static final int hwpush_bt_txt_nor = 2131624071;
		public static final int hwpush_select_color = 2131624072;
		public static final int hwpush_text_color_history_url = 2131624073;
		public static final int hwpush_text_color_snapshot_title = 2131624074;
		public static final int hwpush_white = 2131624075;
		public static final int notification_action_color_filter = 2131623936;
		public static final int notification_icon_bg_color = 2131624093;
		public static final int notification_material_background_media_default_color = 2131624094;
		public static final int primary_text_default_material_dark = 2131624167;
		public static final int ripple_material_light = 2131624221;
		public static final int secondary_text_default_material_dark = 2131624223;
		public static final int secondary_text_default_material_light = 2131624224;
	}
	public static final class dimen {
		private dimen() {}
		public static final int compat_button_inset_horizontal_material = 2131361883;
		public static final int compat_button_inset_vertical_material = 2131361884;
		public static final int compat_button_padding_horizontal_material = 2131361885;
		public static final int compat_button_padding_vertical_material = 2131361886;
		public static final int compat_control_corner_material = 2131361887;
		public static final int notification_action_icon_size = 2131361995;
		public static final int notification_action_text_size = 2131361996;
		public static final int notification_big_circle_margin = 2131361997;
		public static final int notification_content_margin_start = 2131361818;
		public static final int notification_large_icon_height = 2131361998;
		public static final int notification_large_icon_width = 2131361999;
		public static final int notification_main_column_padding_top = 2131361819;
		public static final int notification_media_narrow_margin = 2131361820;
		public static final int notification_right_icon_size = 2131362000;
		public static final int notification_right_side_padding_top = 2131361816;
		public static final int notification_small_icon_background_padding = 2131362001;
		public static final int notification_small_icon_size_as_large = 2131362002;
		public static final int notification_subtext_size = 2131362003;
		public static final int notification_top_pad = 2131362004;
		public static final int notification_top_pad_large_text = 2131362005;
	}
	public static final class drawable {
		private drawable() {}
		public static final int hwpush_ab_bottom_emui = 2130837762;
		public static final int hwpush_background_emui = 2130837763;
		public static final int hwpush_btn_check_off_emui = 2130837764;
		public static final int hwpush_btn_check_off_pressed_emui = 2130837765;
		public static final int hwpush_btn_check_on_emui = 2130837766;
		public static final int hwpush_btn_check_on_pressed_emui = 2130837767;
		public static final int hwpush_ic_cancel = 2130837768;
		public static final int hwpush_ic_cancel_light = 2130837769;
		public static final int hwpush_ic_toolbar_advance = 2130837770;
		public static final int hwpush_ic_toolbar_back = 2130837771;
		public static final int hwpush_ic_toolbar_collect = 2130837772;
		public static final int hwpush_ic_toolbar_delete = 2130837773;
		public static final int hwpush_ic_toolbar_multiple = 2130837774;
		public static final int hwpush_ic_toolbar_multiple1 = 2130837775;
		public static final int hwpush_ic_toolbar_refresh = 2130837776;
		public static final int hwpush_list_activated_emui = 2130837777;
		public static final int hwpush_list_icon = 2130837778;
		public static final int hwpush_main_icon = 2130837779;
		public static final int hwpush_no_collection = 2130837780;
		public static final int hwpush_pic_ab_number = 2130837781;
		public static final int hwpush_pic_ab_number_light = 2130837782;
		public static final int hwpush_progress = 2130837783;
		public static final int notification_action_background = 2130837971;
		public static final int notification_bg = 2130837972;
		public static final int notification_bg_low = 2130837973;
		public static final int notification_bg_low_normal = 2130837974;
		public static final int notification_bg_low_pressed = 2130837975;
		public static final int notification_bg_normal = 2130837976;
		public static final int notification_bg_normal_pressed = 2130837977;
		public static final int notification_icon_background = 2130837979;
		public static final int notification_template_icon_bg = 2130838401;
		public static final int notification_template_icon_low_bg = 2130838402;
		public static final int notification_tile_bg = 2130837980;
		public static final int notify_panel_notification_icon_bg = 2130837981;
	}
	public static final class id {
		private id() {}
		public static final int action0 = 2131821405;
		public static final int action_container = 2131821402;
		public static final int action_divider = 2131821417;
		public static final int action_image = 2131821403;
		public static final int action_text = 2131821404;
		public static final int actions = 2131821426;
		public static final int async = 2131820697;
		public static final int big_pic = 2131821204;
		public static final int blocking = 2131820698;
		public static final int bottom = 2131820637;
		public static final int cancel_action = 2131821406;
		public static final int chronometer = 2131821422;
		public static final int end = 2131820638;
		public static final int end_padder = 2131821428;
		public static final int forever = 2131820699;
		public static final int hwpush_bottom_bar = 2131821184;
		public static final int hwpush_bottombar_backward_layout = 2131821205;
		public static final int hwpush_bottombar_collect_layout = 2131821214;
		public static final int hwpush_bottombar_delete_layout = 2131821185;
		public static final int hwpush_bottombar_forward_layout = 2131821208;
		public static final int hwpush_bottombar_refresh_layout = 2131821211;
		public static final int hwpush_bottombar_selectall_layout = 2131821188;
		public static final int hwpush_bt_back_img = 2131821206;
		public static final int hwpush_bt_back_txt = 2131821207;
		public static final int hwpush_bt_collect_img = 2131821215;
		public static final int hwpush_bt_collect_tip_img = 2131821176;
		public static final int hwpush_bt_collect_txt = 2131821216;
		public static final int hwpush_bt_delete = 2131821191;
		public static final int hwpush_bt_delete_img = 2131821186;
		public static final int hwpush_bt_delete_txt = 2131821187;
		public static final int hwpush_bt_forward_img = 2131821209;
		public static final int hwpush_bt_forward_txt = 2131821210;
		public static final int hwpush_bt_refresh_img = 2131821212;
		public static final int hwpush_bt_refresh_txt = 2131821213;
		public static final int hwpush_bt_selectall_img = 2131821189;
		public static final int hwpush_bt_selectall_txt = 2131821177;
		public static final int hwpush_collect_tip_layout = 2131821175;
		public static final int hwpush_collection_list = 2131821195;
		public static final int hwpush_delCheck = 2131821179;
		public static final int hwpush_favicon = 2131821178;
		public static final int hwpush_msg_show_view = 2131821219;
		public static final int hwpush_msg_title = 2131821217;
		public static final int hwpush_no_collection_icon = 2131821197;
		public static final int hwpush_no_collection_text = 2131821198;
		public static final int hwpush_no_collection_view = 2131821196;
		public static final int hwpush_progressbar = 2131821218;
		public static final int hwpush_selfshowmsg_content = 2131821182;
		public static final int hwpush_selfshowmsg_layout = 2131821180;
		public static final int hwpush_selfshowmsg_title = 2131821181;
		public static final int hwpush_title_bar_bottom_line = 2131821194;
		public static final int hwpush_titlebar = 2131821190;
		public static final int hwpush_txt_delitem = 2131821192;
		public static final int hwpush_txt_delnum = 2131821193;
		public static final int icon = 2131820751;
		public static final int icon_group = 2131821427;
		public static final int info = 2131821423;
		public static final int italic = 2131820700;
		public static final int left = 2131820639;
		public static final int line1 = 2131820559;
		public static final int line3 = 2131820560;
		public static final int linear_buttons = 2131821203;
		public static final int linear_icons = 2131821202;
		public static final int listview_layout = 2131821183;
		public static final int media_actions = 2131821416;
		public static final int none = 2131820656;
		public static final int normal = 2131820659;
		public static final int notification_background = 2131821424;
		public static final int notification_main_column = 2131821419;
		public static final int notification_main_column_container = 2131821418;
		public static final int right = 2131820640;
		public static final int right_btn = 2131821201;
		public static final int right_icon = 2131821425;
		public static final int right_side = 2131821420;
		public static final int small_btn = 2131821174;
		public static final int smallicon = 2131821199;
		public static final int start = 2131820641;
		public static final int status_bar_latest_event_content = 2131821200;
		public static final int tag_transition_group = 2131820618;
		public static final int text = 2131820619;
		public static final int text2 = 2131820620;
		public static final int time = 2131821421;
		public static final int title = 2131820623;
		public static final int top = 2131820642;
	}
	public static final class integer {
		private integer() {}
		public static final int cancel_button_image_alpha = 2131558405;
		public static final int status_bar_notification_info_maxnum = 2131558411;
	}
	public static final class layout {
		private layout() {}
		public static final int hwpush_buttons_layout = 2130968738;
		public static final int hwpush_collect_tip_dialog = 2130968739;
		public static final int hwpush_collection_item = 2130968740;
		public static final int hwpush_collection_listview = 2130968741;
		public static final int hwpush_icons_layout = 2130968742;
		public static final int hwpush_layout2 = 2130968743;
		public static final int hwpush_layout4 = 2130968744;
		public static final int hwpush_layout7 = 2130968745;
		public static final int hwpush_layout8 = 2130968746;
		public static final int hwpush_msg_show = 2130968747;
		public static final int notification_action = 2130968793;
		public static final int notification_action_tombstone = 2130968794;
		public static final int notification_media_action = 2130968796;
		public static final int notification_media_cancel_action = 2130968797;
		public static final int notification_template_big_media = 2130968802;
		public static final int notification_template_big_media_custom = 2130968803;
		public static final int notification_template_big_media_narrow = 2130968804;
		public static final int notification_template_big_media_narrow_custom = 2130968805;
		public static final int notification_template_custom_big = 2130968806;
		public static final int notification_template_icon_group = 2130968807;
		public static final int notification_template_lines_media = 2130968808;
		public static final int notification_template_media = 2130968809;
		public static final int notification_template_media_custom = 2130968810;
		public static final int notification_template_part_chronometer = 2130968811;
		public static final int notification_template_part_time = 2130968812;
	}
	public static final class string {
		private string() {}
		public static final int cloudpush_app_name = 2131296299;
		public static final int hwpush_ability_value = 2131296909;
		public static final int hwpush_cancel = 2131296300;
		public static final int hwpush_collect = 2131296301;
		public static final int hwpush_collect_tip = 2131296302;
		public static final int hwpush_collect_tip_known = 2131296303;
		public static final int hwpush_delete = 2131296304;
		public static final int hwpush_deltitle = 2131296305;
		public static final int hwpush_dialog_limit_message = 2131296306;
		public static final int hwpush_dialog_limit_ok = 2131296307;
		public static final int hwpush_dialog_limit_title = 2131296308;
		public static final int hwpush_forward = 2131296309;
		public static final int hwpush_goback = 2131296310;
		public static final int hwpush_loading_title = 2131296311;
		public static final int hwpush_msg_collect = 2131296312;
		public static final int hwpush_msg_favorites = 2131296313;
		public static final int hwpush_no_collection = 2131296314;
		public static final int hwpush_refresh = 2131296315;
		public static final int hwpush_request_provider_permission = 2131296316;
		public static final int hwpush_richmedia = 2131296317;
		public static final int hwpush_selectall = 2131296318;
		public static final int hwpush_unselectall = 2131296319;
		public static final int status_bar_notification_info_overflow = 2131296274;
	}
	public static final class plurals {
		private plurals() {}
		public static final int hwpush_delete_tip = 2131689472;
	}
	public static final class style {
		private style() {}
		public static final int AppBaseTheme = 2131427485;
		public static final int AppTheme = 2131427487;
		public static final int PermissionDialog = 2131427582;
		public static final int TextAppearance_Compat_Notification = 2131427448;
		public static final int TextAppearance_Compat_Notification_Info = 2131427449;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2131427450;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131427648;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427649;
		public static final int TextAppearance_Compat_Notification_Media = 2131427451;
		public static final int TextAppearance_Compat_Notification_Time = 2131427452;
		public static final int TextAppearance_Compat_Notification_Time_Media = 2131427453;
		public static final int TextAppearance_Compat_Notification_Title = 2131427454;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131427455;
		public static final int Widget_Compat_NotificationActionContainer = 2131427456;
		public static final int Widget_Compat_NotificationActionText = 2131427457;
		public static final int Widget_Support_CoordinatorLayout = 2131427780;
		public static final int hwpush_NoActionBar = 2131427793;
	}
	public static final class styleable {
		private styleable() {}
		public static final int[] ColorStateListItem = { 16843173, 16843551, 2130772257 };
		public static final int ColorStateListItem_alpha = 2;
		public static final int ColorStateListItem_android_alpha = 1;
		public static final int ColorStateListItem_android_color = 0;
		public static final int[] CoordinatorLayout = { 2130772269, 2130772270 };
		public static final int CoordinatorLayout_keylines = 0;
		public static final int CoordinatorLayout_statusBarBackground = 1;
		public static final int[] CoordinatorLayout_Layout = { 16842931, 2130772271, 2130772272, 2130772273, 2130772274, 2130772275, 2130772276 };
		public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
		public static final int CoordinatorLayout_Layout_layout_anchor = 2;
		public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
		public static final int CoordinatorLayout_Layout_layout_behavior = 1;
		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
		public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
		public static final int CoordinatorLayout_Layout_layout_keyline = 3;
		public static final int[] FontFamily = { 2130772352, 2130772353, 2130772354, 2130772355, 2130772356, 2130772357 };
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 3;
		public static final int FontFamily_fontProviderFetchStrategy = 4;
		public static final int FontFamily_fontProviderFetchTimeout = 5;
		public static final int FontFamily_fontProviderPackage = 1;
		public static final int FontFamily_fontProviderQuery = 2;
		public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 2130772358, 2130772359, 2130772360 };
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_font = 4;
		public static final int FontFamilyFont_fontStyle = 3;
		public static final int FontFamilyFont_fontWeight = 5;
	}
}
