package com.iqiyi.news.videorecord;

public final class R {
    public static final class styleable {
        public static final int ConnectingRipple_ripple_color = 0;
        public static final int ConnectingRipple_enable_single_ripple = 1;
        public static final int ConnectingRipple_ripple_duration = 2;
        public static final int ConnectingRipple_enable_color_transition = 3;
        public static final int ConnectingRipple_enable_random_position = 4;
        public static final int ConnectingRipple_enable_random_color = 5;
        public static final int ConnectingRipple_ripple_from_color = 6;
        public static final int ConnectingRipple_ripple_to_color = 7;
        public static final int ConnectingRipple_ripple_stroke_width = 8;
        public static final int[] ConnectingRipple = {
                0x7f010124, 0x7f010125, 0x7f010126, 0x7f010127, 0x7f010128,
                0x7f010129, 0x7f01012a, 0x7f01012b, 0x7f01012c
        };

        public static final int ExpandTextView_expandMaxLines = 0;
        public static final int ExpandTextView_collapseMaxLines = 1;
        public static final int[] ExpandTextView = {
                0x7f01015c, 0x7f01015d
        };

        public static final int FixRatioLayout_fixedWidth = 0;
        public static final int FixRatioLayout_fixedHeight = 1;
        public static final int FixRatioLayout_leftPadding = 2;
        public static final int FixRatioLayout_rightPadding = 3;
        public static final int[] FixRatioLayout = {
                0x7f01016c, 0x7f01016d, 0x7f01016e, 0x7f01016f
        };

        public static final int IOSSwitchView_tintColor = 0;
        public static final int IOSSwitchView_thumbTintColor = 1;
        public static final int IOSSwitchView_iosStrokeWidth = 2;
        public static final int IOSSwitchView_isOn = 3;
        public static final int[] IOSSwitchView = {
                0x7f0101a9, 0x7f0101aa, 0x7f0101ab, 0x7f0101ac
        };

        public static final int LoadingErrorOrEmptyView_tip_text = 0;
        public static final int LoadingErrorOrEmptyView_click_text = 1;
        public static final int[] LoadingErrorOrEmptyView = {
                0x7f0101bf, 0x7f0101c0
        };

        public static final int NestedLayout_proxy = 0;
        public static final int NestedLayout_weight = 1;
        public static final int[] NestedLayout = {
                0x7f0101e5, 0x7f0101e6
        };

        public static final int PageIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int[] PageIndicator = {
                0x7f0101eb
        };

        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsIndicatorWidth = 4;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 5;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 6;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 8;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 9;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 10;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 11;
        public static final int PagerSlidingTabStrip_pstsScrollToCenter = 12;
        public static final int PagerSlidingTabStrip_pstsMinUnderLine = 13;
        public static final int PagerSlidingTabStrip_pstsMaxUnderLine = 14;
        public static final int PagerSlidingTabStrip_pstsUnderlineLeftColor = 15;
        public static final int PagerSlidingTabStrip_pstsUnderlineRightColor = 16;
        public static final int PagerSlidingTabStrip_pstsTabTextColor = 17;
        public static final int PagerSlidingTabStrip_pstsTabUnSelTextColor = 18;
        public static final int PagerSlidingTabStrip_pstsTabSelTextColor = 19;
        public static final int PagerSlidingTabStrip_pstsTabAndLinePadding = 20;
        public static final int PagerSlidingTabStrip_pstsIndicatorAlignBottom = 21;
        public static final int[] PagerSlidingTabStrip = {
                0x7f0101ec, 0x7f0101ed, 0x7f0101ee, 0x7f0101ef, 0x7f0101f0,
                0x7f0101f1, 0x7f0101f2, 0x7f0101f3, 0x7f0101f4, 0x7f0101f5,
                0x7f0101f6, 0x7f0101f7, 0x7f0101f8, 0x7f0101f9, 0x7f0101fa,
                0x7f0101fb, 0x7f0101fc, 0x7f0101fd, 0x7f0101fe, 0x7f0101ff,
                0x7f010200, 0x7f010201
        };

        public static final int RecordLoadingView_internal_witdh = 0;
        public static final int[] RecordLoadingView = {
                0x7f01020e
        };

        public static final int RecyclerViewPager_triggerOffset = 0;
        public static final int RecyclerViewPager_flingFactor = 1;
        public static final int RecyclerViewPager_singlePageFling = 2;
        public static final int RecyclerViewPager_inertia = 3;
        public static final int RecyclerViewPager_millisecondsPerInch = 4;
        public static final int[] RecyclerViewPager = {
                0x7f01021a, 0x7f01021b, 0x7f01021c, 0x7f01021d, 0x7f01021e
        };

        public static final int RippleBackground_rb_color = 0;
        public static final int RippleBackground_rb_strokeWidth = 1;
        public static final int RippleBackground_rb_radius = 2;
        public static final int RippleBackground_rb_duration = 3;
        public static final int RippleBackground_rb_rippleAmount = 4;
        public static final int RippleBackground_rb_scale = 5;
        public static final int RippleBackground_rb_type = 6;
        public static final int[] RippleBackground = {
                0x7f01021f, 0x7f010220, 0x7f010221, 0x7f010222, 0x7f010223,
                0x7f010224, 0x7f010225
        };

        public static final int SlantedTextView_slantedTextSize = 0;
        public static final int SlantedTextView_slantedBackgroundColor = 1;
        public static final int SlantedTextView_slantedText = 2;
        public static final int SlantedTextView_slantedTextColor = 3;
        public static final int SlantedTextView_slantedLength = 4;
        public static final int SlantedTextView_slantedMode = 5;
        public static final int[] SlantedTextView = {
                0x7f01023f, 0x7f010240, 0x7f010241, 0x7f010242, 0x7f010243,
                0x7f010244
        };

        public static final int SpotView_spot_size = 0;
        public static final int[] SpotView = {
                0x7f010247
        };

        public static final int SwipeBackLayout_edge_size = 0;
        public static final int SwipeBackLayout_shadow_left = 1;
        public static final int SwipeBackLayout_shadow_right = 2;
        public static final int SwipeBackLayout_shadow_bottom = 3;
        public static final int SwipeBackLayout_shadow_top = 4;
        public static final int SwipeBackLayout_edge_flag = 5;
        public static final int[] SwipeBackLayout = {
                0x7f010202, 0x7f010204, 0x7f010205, 0x7f010206, 0x7f010207,
                0x7f01024e
        };

        public static final int TagGroup_atg_isAppendMode = 0;
        public static final int TagGroup_atg_inputHint = 1;
        public static final int TagGroup_atg_borderColor = 2;
        public static final int TagGroup_atg_textColor = 3;
        public static final int TagGroup_atg_backgroundColor = 4;
        public static final int TagGroup_atg_dashBorderColor = 5;
        public static final int TagGroup_atg_inputHintColor = 6;
        public static final int TagGroup_atg_inputTextColor = 7;
        public static final int TagGroup_atg_checkedBorderColor = 8;
        public static final int TagGroup_atg_checkedTextColor = 9;
        public static final int TagGroup_atg_checkedMarkerColor = 10;
        public static final int TagGroup_atg_checkedBackgroundColor = 11;
        public static final int TagGroup_atg_pressedBackgroundColor = 12;
        public static final int TagGroup_atg_borderStrokeWidth = 13;
        public static final int TagGroup_atg_textSize = 14;
        public static final int TagGroup_atg_horizontalSpacing = 15;
        public static final int TagGroup_atg_verticalSpacing = 16;
        public static final int TagGroup_atg_horizontalPadding = 17;
        public static final int TagGroup_atg_verticalPadding = 18;
        public static final int TagGroup_atg_firstlineRightPadding = 19;
        public static final int TagGroup_atg_enable_pressed_status = 20;
        public static final int[] TagGroup = {
                0x7f01026e, 0x7f01026f, 0x7f010270, 0x7f010271, 0x7f010272,
                0x7f010273, 0x7f010274, 0x7f010275, 0x7f010276, 0x7f010277,
                0x7f010278, 0x7f010279, 0x7f01027a, 0x7f01027b, 0x7f01027c,
                0x7f01027d, 0x7f01027e, 0x7f01027f, 0x7f010280, 0x7f010281,
                0x7f010282
        };

        public static final int Themes_tagGroupStyle = 0;
        public static final int[] Themes = {
                0x7f010291
        };
    };

    public static final class id {
        public static final int pop_msg = 0x7f1105e0;
        public static final int pop_confirm = 0x7f1105e1;
        public static final int pop_cancel = 0x7f1105e2;
        public static final int vc_tv_long_press = 0x7f110056;
        public static final int refresh_banner_back = 0x7f110032;
        public static final int xlistview_header_content = 0x7f1105d0;
        public static final int tlv_loading = 0x7f1105d1;
        public static final int all = 0x7f110093;
        public static final int bottom = 0x7f11005d;
        public static final int shape_id = 0x7f110712;
        public static final int background = 0x7f1101d2;
        public static final int left = 0x7f11005f;
        public static final int right = 0x7f110060;
        public static final int cover_layout = 0x7f1102f1;
        public static final int tv_tip = 0x7f1102f9;
        public static final int tv_click = 0x7f1102fa;
        public static final int rlOutsideBackground = 0x7f1102f4;
        public static final int rlParentForAnimate = 0x7f1102f5;
        public static final int ivTriangle = 0x7f1102f6;
        public static final int llContent = 0x7f1102f7;
        public static final int right_bottom = 0x7f1100c0;
        public static final int pull_to_refresh_header_text = 0x7f110031;
        public static final int left_bottom_triangle = 0x7f1100be;
        public static final int right_bottom_triangle = 0x7f1100c1;
        public static final int right_triangle = 0x7f1100c2;
        public static final int left_triangle = 0x7f1100bf;
        public static final int left_bottom = 0x7f1100bd;
        public static final int ll_header = 0x7f1106b2;
        public static final int iv_loading = 0x7f1106b3;
        public static final int fillRipple = 0x7f1100ba;
        public static final int strokeRipple = 0x7f1100bb;
        public static final int shape_ripple = 0x7f11042d;
        public static final int default_footer_title = 0x7f110180;
        public static final int default_footer_progressbar = 0x7f11017f;
        public static final int default_header_text = 0x7f110181;
        public static final int default_header_title = 0x7f110182;
        public static final int default_header_time = 0x7f110183;
        public static final int default_header_arrow = 0x7f110184;
        public static final int default_header_progressbar = 0x7f110185;
        public static final int pull_to_load_footer_content = 0x7f1105c8;
        public static final int pull_to_load_footer_progressbar = 0x7f1105c9;
        public static final int pull_to_refresh_header_content = 0x7f1105ca;
        public static final int pull_to_refresh_header_hint_textview = 0x7f1105cb;
        public static final int pull_to_refresh_last_update_time_text = 0x7f1105cc;
        public static final int pull_to_refresh_header_time = 0x7f1105cd;
        public static final int pull_to_refresh_header_arrow = 0x7f1105ce;
        public static final int pull_to_refresh_header_progressbar = 0x7f1105cf;
        public static final int qytt_iv_footer = 0x7f1105d7;
        public static final int qytt_divider_footer = 0x7f1105d8;
        public static final int qytt_tv_footer = 0x7f1105d9;
        public static final int play_icon = 0x7f1101bf;
        public static final int toast_textView = 0x7f1105ed;
    };
}
