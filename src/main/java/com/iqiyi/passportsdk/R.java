package com.iqiyi.passportsdk;

public final class R {
    public static final class string {
        public static final int abc_action_bar_home_description = 2131296256;
        public static final int abc_action_bar_up_description = 2131296257;
        public static final int abc_action_menu_overflow_description = 2131296258;
        public static final int abc_action_mode_done = 2131296259;
        public static final int abc_activity_chooser_view_see_all = 2131296260;
        public static final int abc_activitychooserview_choose_application = 2131296261;
        public static final int abc_capital_off = 2131296262;
        public static final int abc_capital_on = 2131296263;
        public static final int abc_font_family_body_1_material = 2131296845;
        public static final int abc_font_family_body_2_material = 2131296846;
        public static final int abc_font_family_button_material = 2131296847;
        public static final int abc_font_family_caption_material = 2131296848;
        public static final int abc_font_family_display_1_material = 2131296849;
        public static final int abc_font_family_display_2_material = 2131296850;
        public static final int abc_font_family_display_3_material = 2131296851;
        public static final int abc_font_family_display_4_material = 2131296852;
        public static final int abc_font_family_headline_material = 2131296853;
        public static final int abc_font_family_menu_material = 2131296854;
        public static final int abc_font_family_subhead_material = 2131296855;
        public static final int abc_font_family_title_material = 2131296856;
        public static final int abc_search_hint = 2131296264;
        public static final int abc_searchview_description_clear = 2131296265;
        public static final int abc_searchview_description_query = 2131296266;
        public static final int abc_searchview_description_search = 2131296267;
        public static final int abc_searchview_description_submit = 2131296268;
        public static final int abc_searchview_description_voice = 2131296269;
        public static final int abc_shareactionprovider_share_with = 2131296270;
        public static final int abc_shareactionprovider_share_with_application = 2131296271;
        public static final int abc_toolbar_collapse_description = 2131296272;
        public static final int app_name = 2131296858;
        public static final int psdk_passport_impl_iclient_class_name;
        public static final int search_menu_title = 2131296273;
        public static final int status_bar_notification_info_overflow = 2131296274;

        static {
            psdk_passport_impl_iclient_class_name = 2131297047;
        }
    }
}
