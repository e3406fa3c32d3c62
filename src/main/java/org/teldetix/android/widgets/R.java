package org.teldetix.android.widgets;

public final class R {
    public static final class attr {
        /** 控件水波纹划过之后的 颜色 **/
        public static final int ripple_color = 0x7f010124;

        /** 是否为单波纹 **/
        public static final int enable_single_ripple = 0x7f010125;

        /** 划过的水波纹的时间 **/
        public static final int ripple_duration = 0x7f010126;

        /** 是否进行水波纹的 颜色 渐变 **/
        public static final int enable_color_transition = 0x7f010127;

        /** 是否随机生成水波纹的位置 **/
        public static final int enable_random_position = 0x7f010128;

        /** 水波纹划过的颜色是否随机 **/
        public static final int enable_random_color = 0x7f010129;

        /** 水波纹(单波纹模式) 渐变颜色渲染 起始颜色 **/
        public static final int ripple_from_color = 0x7f01012a;

        /** 水波纹(单波纹模式) 渐变颜色渲染 结束颜色 **/
        public static final int ripple_to_color = 0x7f01012b;

        /** 水波纹的 边框线宽度 **/
        public static final int ripple_stroke_width = 0x7f01012c;

        /** 控件 开启状态下的 颜色 色值 **/
        public static final int tintColor = 0x7f0101a9;

        /** 控件 开关圈 颜色色值 **/
        public static final int thumbTintColor = 0x7f0101aa;

        /** 控件 边框宽度 **/
        public static final int iosStrokeWidth = 0x7f0101ab;

        /** 是否设置为开启状态 **/
        public static final int isOn = 0x7f0101ac;

        /** 轮播页码指示器样式 **/
        public static final int vpiCirclePageIndicatorStyle = 0x7f0101eb;

        public static final int proxy = 0x7f0101e5;
        public static final int weight = 0x7f0101e6;

        /** 滑动断点指示器 **/
        public static final int pstsIndicatorColor = 0x7f0101ec;
        public static final int pstsUnderlineColor = 0x7f0101ed;
        public static final int pstsDividerColor = 0x7f0101ee;
        public static final int pstsIndicatorHeight = 0x7f0101ef;
        public static final int pstsUnderlineHeight = 0x7f0101f1;
        public static final int pstsDividerPadding = 0x7f0101f2;
        public static final int pstsTabPaddingLeftRight = 0x7f0101f3;
        public static final int pstsScrollOffset = 0x7f0101f4;
        public static final int pstsTabBackground = 0x7f0101f5;
        public static final int pstsShouldExpand = 0x7f0101f6;
        public static final int pstsTextAllCaps = 0x7f0101f7;
        public static final int pstsScrollToCenter = 0x7f0101f8;
        public static final int pstsMinUnderLine = 0x7f0101f9;
        public static final int pstsMaxUnderLine = 0x7f0101fa;
        public static final int pstsUnderlineLeftColor = 0x7f0101fb;
        public static final int pstsUnderlineRightColor = 0x7f0101fc;
        public static final int pstsTabTextColor = 0x7f0101fd;
        public static final int pstsTabUnSelTextColor = 0x7f0101fe;
        public static final int pstsTabSelTextColor = 0x7f0101ff;
        public static final int pstsTabAndLinePadding = 0x7f010200;
        public static final int pstsIndicatorAlignBottom = 0x7f010201;

        /** 页面加载失败及更新属性 **/
        public static final int tip_text = 0x7f0101bf;
        public static final int click_text = 0x7f0101c0;

        /** 控件 边框线宽 **/
        public static final int strokeWidth = 0x7f01004e;

        /** 控件 未选择 颜色 **/
        public static final int unselectedColor = 0x7f010050;

        /** 控件 选择之后 颜色 **/
        public static final int selectedColor = 0x7f01004d;

        public static final int slantedTextSize = 0x7f01023f;
        public static final int slantedBackgroundColor = 0x7f010240;
        public static final int slantedText = 0x7f010241;
        public static final int slantedTextColor = 0x7f010242;
        public static final int slantedLength = 0x7f010243;
        public static final int slantedMode = 0x7f010244;

        // 文字可收缩属性
        public static final int expandMaxLines = 0x7f01015c;
        public static final int collapseMaxLines = 0x7f01015d;

        // 背光点尺寸
        public static final int spot_size = 0x7f010247;

        public static final int edge_size = 0x7f010202;
        public static final int shadow_left = 0x7f010204;
        public static final int shadow_right = 0x7f010205;
        public static final int shadow_bottom = 0x7f010206;
        public static final int shadow_top = 0x7f010207;
        public static final int edge_flag = 0x7f01024e;

        /** 标签 属性 **/
        public static final int atg_isAppendMode = 0x7f01026e;
        public static final int atg_inputHint = 0x7f01026f;
        public static final int atg_borderColor = 0x7f010270;
        public static final int atg_textColor = 0x7f010271;
        public static final int atg_backgroundColor = 0x7f010272;
        public static final int atg_dashBorderColor = 0x7f010273;
        public static final int atg_inputHintColor = 0x7f010274;
        public static final int atg_inputTextColor = 0x7f010275;
        public static final int atg_checkedBorderColor = 0x7f010276;
        public static final int atg_checkedTextColor = 0x7f010277;
        public static final int atg_checkedMarkerColor = 0x7f010278;
        public static final int atg_checkedBackgroundColor = 0x7f010279;
        public static final int atg_pressedBackgroundColor = 0x7f01027a;
        public static final int atg_borderStrokeWidth = 0x7f01027b;
        public static final int atg_textSize = 0x7f01027c;
        public static final int atg_horizontalSpacing = 0x7f01027d;
        public static final int atg_verticalSpacing = 0x7f01027e;
        public static final int atg_horizontalPadding = 0x7f01027f;
        public static final int atg_verticalPadding = 0x7f010280;
        public static final int atg_firstlineRightPadding = 0x7f010281;
        public static final int atg_enable_pressed_status = 0x7f010282;

        public static final int centered = 0x7f010005;

        /** View Pager 控件相关属性 **/
        public static final int triggerOffset = 0x7f01021a;
        public static final int flingFactor = 0x7f01021b;
        public static final int singlePageFling = 0x7f01021c;
        public static final int inertia = 0x7f01021d;
        public static final int millisecondsPerInch = 0x7f01021e;

        /** 水波纹背景动画 相关属性 **/
        public static final int rb_color = 0x7f01021f;
        public static final int rb_strokeWidth = 0x7f010220;
        public static final int rb_radius = 0x7f010221;
        public static final int rb_duration = 0x7f010222;
        public static final int rb_rippleAmount = 0x7f010223;
        public static final int rb_scale = 0x7f010224;
        public static final int rb_type = 0x7f010225;

        public static final int SwipeBackLayoutStyle = 0x7f010001;

        public static final int tagGroupStyle = 0x7f010291;

        public static final int leftPadding = 0x7f01016e;
        public static final int rightPadding = 0x7f01016f;
        public static final int fixedHeight = 0x7f01016d;
        public static final int fixedWidth = 0x7f01016c;
    }

    /**
     * 自定义控件属性管理区域
     */
    public static final class styleable {
        /**
         * Attributes that can be used with a ConnectingRipple. 实现水波纹 划过的效果控件
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" /> <colgroup align="left" />
         * <tr>
         * <th>Attribute</th>
         * <th>Description</th>
         * </tr>
         * <tr>
         * <td>{@link #ConnectingRipple_ripple_color org.teldetix.android.widgets:ripple_color}</td>
         * <td>控件使用的颜色</td>
         * </tr>
         * <tr>
         * <td>{@link #ConnectingRipple_enable_single_ripple org.teldetix.android.widgets:enable_single_ripple}</td>
         * <td>是否 单波纹样式,关闭则为多波纹样式</td>
         * </tr>
         * <tr>
         * <td>{@link #ConnectingRipple_ripple_duration org.teldetix.android.widgets:ripple_duration}</td>
         * <td>水波纹划过的时间</td>
         * </tr>
         * <tr>
         * <td>{@link #ConnectingRipple_enable_color_transition org.teldetix.android.widgets:enable_color_transition}</td>
         * <td>是否开启单波纹模式下的 渐变</td>
         * </tr>
         * <tr>
         * <td>{@link #ConnectingRipple_enable_random_position org.teldetix.android.widgets:enable_random_position}</td>
         * <td>单波纹模式下是否 随机选位置显示波纹</td>
         * </tr>
         * <tr>
         * <td>{@link #ConnectingRipple_enable_random_color org.teldetix.android.widgets:enable_random_color}</td>
         * <td>是否开启波纹颜色随机</td>
         * </tr>
         * <tr>
         * <td>{@link #ConnectingRipple_ripple_from_color org.teldetix.android.widgets:ripple_from_color}</td>
         * <td>单波纹模式下波纹渐变起始颜色值</td>
         * </tr>
         * <tr>
         * <td>{@link #ConnectingRipple_ripple_to_color org.teldetix.android.widgets:ripple_to_color}</td>
         * <td>单波纹模式下波纹渐变结束颜色值</td>
         * </tr>
         * <tr>
         * <td>{@link #ConnectingRipple_ripple_stroke_width org.teldetix.android.widgets:ripple_stroke_width}</td>
         * <td>水波纹的 边框线宽</td>
         * </tr>
         * </table>
         *
         * @see #ConnectingRipple_enable_color_transition
         * @see #ConnectingRipple_enable_random_color
         * @see #ConnectingRipple_enable_random_position
         * @see #ConnectingRipple_enable_single_ripple
         * @see #ConnectingRipple_ripple_color
         * @see #ConnectingRipple_ripple_duration
         * @see #ConnectingRipple_ripple_from_color
         * @see #ConnectingRipple_ripple_stroke_width
         * @see #ConnectingRipple_ripple_to_color
         */
        public static final int[] ConnectingRipple = {
                // 控件水波纹划过之后的 颜色
                // ripple_color = 0
                R.attr.ripple_color,
                // 是否为单波纹
                // enable_single_ripple = 1
                R.attr.enable_single_ripple,
                // 划过的水波纹的时间
                // ripple_duration = 2
                R.attr.ripple_duration,
                // 是否进行水波纹的 颜色 渐变
                // enable_color_transition = 3
                R.attr.enable_color_transition,
                // 是否随机生成水波纹的位置
                // enable_random_position = 4
                R.attr.enable_random_position,
                // 水波纹划过的颜色是否随机
                // enable_random_color = 5
                R.attr.enable_random_color,
                // 水波纹(单波纹模式) 渐变颜色渲染 起始颜色
                // ripple_from_color = 6
                R.attr.ripple_from_color,
                // 水波纹(单波纹模式) 渐变颜色渲染 结束颜色
                // ripple_to_color = 7
                R.attr.ripple_to_color,
                // 水波纹的 边框线宽度
                // ripple_stroke_width = 8
                R.attr.ripple_stroke_width
        };
        public static final int ConnectingRipple_ripple_color = 0;
        public static final int ConnectingRipple_enable_single_ripple = 1;
        public static final int ConnectingRipple_ripple_duration = 2;
        public static final int ConnectingRipple_enable_color_transition = 3;
        public static final int ConnectingRipple_enable_random_position = 4;
        public static final int ConnectingRipple_enable_random_color = 5;
        public static final int ConnectingRipple_ripple_from_color = 6;
        public static final int ConnectingRipple_ripple_to_color = 7;
        public static final int ConnectingRipple_ripple_stroke_width = 8;

        /**
         * Attributes that can be used with a IOSSwitchView. 实现 IOS 风格开关 控件
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" /> <colgroup align="left" />
         * <tr>
         * <th>Attribute</th>
         * <th>Description</th>
         * </tr>
         * <tr>
         * <td>{@link #IOSSwitchView_tintColor org.teldetix.android.widgets:tintColor}</td>
         * <td>控件 开启状态的颜色 值</td>
         * </tr>
         * <tr>
         * <td>{@link #IOSSwitchView_thumbTintColor org.teldetix.android.widgets:thumbTintColor}</td>
         * <td>控件 圆球颜色 值</td>
         * </tr>
         * <tr>
         * <td>{@link #IOSSwitchView_iosStrokeWidth org.teldetix.android.widgets:iosStrokeWidth}</td>
         * <td>控件 开关 边框线宽 值</td>
         * </tr>
         * <tr>
         * <td>{@link #IOSSwitchView_isOn org.teldetix.android.widgets:isOn}</td>
         * <td>控件 是否开关选中</td>
         * </tr>
         * </table>
         *
         * @see #IOSSwitchView_iosStrokeWidth
         * @see #IOSSwitchView_isOn
         * @see #IOSSwitchView_thumbTintColor
         * @see #IOSSwitchView_tintColor
         */
        public static final int[] IOSSwitchView = {
                // 控件 开启状态的颜色 值
                // tintColor = 0
                R.attr.tintColor,
                // 控件 圆球颜色 值
                // thumbTintColor = 1
                R.attr.thumbTintColor,
                // 控件 开关 边框线宽 值
                // iosStrokeWidth = 2
                R.attr.iosStrokeWidth,
                // 控件 是否开关选中
                // isOn = 3
                R.attr.isOn
        };
        public static final int IOSSwitchView_iosStrokeWidth = 2;
        public static final int IOSSwitchView_isOn = 3;
        public static final int IOSSwitchView_thumbTintColor = 1;
        public static final int IOSSwitchView_tintColor = 0;

        /**
         * Attributes that can be used with a PageIndicator.
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" /> <colgroup align="left" />
         * <tr>
         * <th>Attribute</th>
         * <th>Description</th>
         * </tr>
         * <tr>
         * <td>{@link #PageIndicator_vpiCirclePageIndicatorStyle org.teldetix.android.widgets:vpiCirclePageIndicatorStyle}</td>
         * <td>轮播图页码指示器 样式id</td>
         * </tr>
         * </table>
         *
         * @see #PageIndicator_vpiCirclePageIndicatorStyle
         */
        public static final int[] PageIndicator = {
                // 轮播图 圆圈 指示器 样式
                // vpiCirclePageIndicatorStyle = 0
                R.attr.vpiCirclePageIndicatorStyle
        };
        public static final int PageIndicator_vpiCirclePageIndicatorStyle = 0;

        public static final int[] NestedLayout = {
                R.attr.proxy, R.attr.weight};
        // 每个属性在 NestedLayout 数组中对应的索引
        public static final int NestedLayout_proxy = 0;
        public static final int NestedLayout_weight = 1;

        public static final int[] PagerSlidingTabStrip = {
                // 滑动断点指示器 指示器颜色
                // pstsIndicatorColor = 0
                R.attr.pstsIndicatorColor,
                // 滑动断点指示器 下环颜色
                // pstsUnderlineColor = 1
                R.attr.pstsUnderlineColor,
                // 滑动断点指示器 断点间隔线颜色
                // pstsDividerColor = 2
                R.attr.pstsDividerColor,
                // 滑动断点指示器 指示器高度
                // pstsIndicatorHeight = 3
                R.attr.pstsIndicatorHeight,
                // 滑动断点指示器 指示器宽度
                // pstsIndicatorWidth = 4
                0x7f0101f0,
                // 滑动断点指示器 下环高度
                // pstsUnderlineHeight = 5
                R.attr.pstsUnderlineHeight,
                // 滑动断点指示器 中间间隔高度
                // pstsDividerPadding = 6
                R.attr.pstsDividerPadding,
                // 滑动断点指示器 断点横向padding
                // pstsTabPaddingLeftRight = 7
                R.attr.pstsTabPaddingLeftRight,
                // 滑动断点指示器 断点横向滚动padding offset
                // pstsScrollOffset = 8
                R.attr.pstsScrollOffset,
                // 滑动断点指示器 背景色
                // pstsTabBackground = 9
                R.attr.pstsTabBackground,
                // 滑动断点指示器 断点是否 首尾相连
                // pstsShouldExpand = 10
                R.attr.pstsShouldExpand,
                // 滑动断点指示器 断点所有文字大写
                // pstsTextAllCaps = 11
                R.attr.pstsTextAllCaps,
                // 滑动断点指示器 扩展 当前断点元素居中
                // pstsScrollToCenter = 12
                R.attr.pstsScrollToCenter,
                // 滑动断点指示器 指示器最小宽度
                // pstsMinUnderLine = 13
                R.attr.pstsMinUnderLine,
                // 滑动断点指示器 指示器最大宽度
                // pstsMaxUnderLine = 14
                R.attr.pstsMaxUnderLine,
                // 滑动断点指示器 指示器渐变色 起始色(左)
                // pstsUnderlineLeftColor = 15
                R.attr.pstsUnderlineLeftColor,
                // 滑动断点指示器 指示器渐变色 结束色(右)
                // pstsUnderlineRightColor = 16
                R.attr.pstsUnderlineRightColor,
                // 滑动断点指示器 断点文字色值
                // pstsTabTextColor = 17
                R.attr.pstsTabTextColor,
                // 滑动断点指示器 断点未选中时 文字色值
                // pstsTabUnSelTextColor = 18
                R.attr.pstsTabUnSelTextColor,
                // 滑动断点指示器 断点选中时 文字色值
                // pstsTabSelTextColor = 19
                R.attr.pstsTabSelTextColor,
                // 滑动断点指示器 指示器 与 断点之间padding
                // pstsTabAndLinePadding = 20
                R.attr.pstsTabAndLinePadding,
                // 滑动断点指示器 指示器 紧靠下面
                // pstsIndicatorAlignBottom = 21
                R.attr.pstsIndicatorAlignBottom
        };
        public static final int PagerSlidingTabStrip_pstsIndicatorWidth = 4;
        public static final int PagerSlidingTabStrip_pstsTabAndLinePadding = 20;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsMaxUnderLine = 14;
        public static final int PagerSlidingTabStrip_pstsUnderlineRightColor = 16;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 6;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 5;
        public static final int PagerSlidingTabStrip_pstsMinUnderLine = 13;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 10;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 11;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsTabTextColor = 17;
        public static final int PagerSlidingTabStrip_pstsTabUnSelTextColor = 18;
        public static final int PagerSlidingTabStrip_pstsTabSelTextColor = 19;
        public static final int PagerSlidingTabStrip_pstsUnderlineLeftColor = 15;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 9;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 8;
        public static final int PagerSlidingTabStrip_pstsScrollToCenter = 12;
        public static final int PagerSlidingTabStrip_pstsIndicatorAlignBottom = 21;

        public static final int[] ExpandTextView = {
                R.attr.expandMaxLines, R.attr.collapseMaxLines};
        public static final int ExpandTextView_expandMaxLines = 0;
        public static final int ExpandTextView_collapseMaxLines = 1;

        public static final int[] FixRatioLayout = {
                R.attr.fixedWidth, R.attr.fixedHeight, R.attr.leftPadding, R.attr.rightPadding};
        public static final int FixRatioLayout_fixedWidth = 0;
        public static final int FixRatioLayout_fixedHeight = 1;
        public static final int FixRatioLayout_leftPadding = 2;
        public static final int FixRatioLayout_rightPadding = 3;

        public static final int[] LoadingErrorOrEmptyView = new int[]{R.attr.tip_text,
                R.attr.click_text};

        /**
         * Attributes that can be used with a LoadingErrorOrEmptyView. 页面加载状态 控制
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" /> <colgroup align="left" />
         * <tr>
         * <th>Attribute</th>
         * <th>Description</th>
         * </tr>
         * <tr>
         * <td>{@link #LoadingErrorOrEmptyView_tip_text org.teldetix.android.widgets:tip_text}</td>
         * <td>提示更新 文字</td>
         * </tr>
         * <tr>
         * <td>{@link #LoadingErrorOrEmptyView_click_text org.teldetix.android.widgets:click_text}</td>
         * <td>点击加载 文字</td>
         * </tr>
         * </table>
         *
         * @see #LoadingErrorOrEmptyView_click_text
         * @see #LoadingErrorOrEmptyView_tip_text
         */
        public static final int LoadingErrorOrEmptyView_click_text = 1;
        public static final int LoadingErrorOrEmptyView_tip_text = 0;

        /**
         * Attributes that can be used with a RecyclerViewPager. 可滑动翻页的 RecyclerView 控件
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" /> <colgroup align="left" />
         * <tr>
         * <th>Attribute</th>
         * <th>Description</th>
         * </tr>
         * <tr>
         * <td>{@link #RecyclerViewPager_triggerOffset org.teldetix.android.widgets:triggerOffset}</td>
         * <td>触发翻页的偏移量</td>
         * </tr>
         * <tr>
         * <td>{@link #RecyclerViewPager_flingFactor org.teldetix.android.widgets:flingFactor}</td>
         * <td>快速滑动系数</td>
         * </tr>
         * <tr>
         * <td>{@link #RecyclerViewPager_singlePageFling org.teldetix.android.widgets:singlePageFling}</td>
         * <td>是否每次只滑动一页</td>
         * </tr>
         * <tr>
         * <td>{@link #RecyclerViewPager_inertia org.teldetix.android.widgets:inertia}</td>
         * <td>是否开启惯性滑动</td>
         * </tr>
         * <tr>
         * <td>{@link #RecyclerViewPager_millisecondsPerInch org.teldetix.android.widgets:millisecondsPerInch}</td>
         * <td>滑动速度(每英寸毫秒数)</td>
         * </tr>
         * </table>
         *
         * @see #RecyclerViewPager_flingFactor
         * @see #RecyclerViewPager_inertia
         * @see #RecyclerViewPager_millisecondsPerInch
         * @see #RecyclerViewPager_singlePageFling
         * @see #RecyclerViewPager_triggerOffset
         */
        public static final int[] RecyclerViewPager = {
                // 触发翻页的偏移量
                // triggerOffset = 0
                R.attr.triggerOffset,
                // 快速滑动系数
                // flingFactor = 1
                R.attr.flingFactor,
                // 是否每次只滑动一页
                // singlePageFling = 2
                R.attr.singlePageFling,
                // 是否开启惯性滑动
                // inertia = 3
                R.attr.inertia,
                // 滑动速度(每英寸毫秒数)
                // millisecondsPerInch = 4
                R.attr.millisecondsPerInch
        };
        public static final int RecyclerViewPager_flingFactor = 1;
        public static final int RecyclerViewPager_inertia = 3;
        public static final int RecyclerViewPager_millisecondsPerInch = 4;
        public static final int RecyclerViewPager_singlePageFling = 2;
        public static final int RecyclerViewPager_triggerOffset = 0;

        /**
         * Attributes that can be used with a RippleBackground. 水波纹背景组件
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" /> <colgroup align="left" />
         * <tr>
         * <th>Attribute</th>
         * <th>Description</th>
         * </tr>
         * <tr>
         * <td>{@link #RippleBackground_rb_color org.teldetix.android.widgets:rb_color}</td>
         * <td>水波纹扩散颜色</td>
         * </tr>
         * <tr>
         * <td>{@link #RippleBackground_rb_duration org.teldetix.android.widgets:rb_duration}</td>
         * <td>水波纹扩散的时间</td>
         * </tr>
         * <tr>
         * <td>{@link #RippleBackground_rb_radius org.teldetix.android.widgets:rb_radius}</td>
         * <td>水波纹开始的 半径</td>
         * </tr>
         * <tr>
         * <td>{@link #RippleBackground_rb_rippleAmount org.teldetix.android.widgets:rb_rippleAmount}</td>
         * <td>水波纹数量</td>
         * </tr>
         * <tr>
         * <td>{@link #RippleBackground_rb_scale org.teldetix.android.widgets:rb_scale}</td>
         * <td>水波纹 缩放比例</td>
         * </tr>
         * <tr>
         * <td>{@link #RippleBackground_rb_strokeWidth org.teldetix.android.widgets:rb_strokeWidth}</td>
         * <td>水波纹宽度</td>
         * </tr>
         * <tr>
         * <td>{@link #RippleBackground_rb_type org.teldetix.android.widgets:rb_type}</td>
         * <td>水波纹 填充样式(实心、空心)</td>
         * </tr>
         * </table>
         *
         * @see #RippleBackground_rb_color
         * @see #RippleBackground_rb_duration
         * @see #RippleBackground_rb_radius
         * @see #RippleBackground_rb_rippleAmount
         * @see #RippleBackground_rb_scale
         * @see #RippleBackground_rb_strokeWidth
         * @see #RippleBackground_rb_type
         */
        public static final int[] RippleBackground = {
                // 水波纹扩散颜色
                // rb_color = 0
                R.attr.rb_color,
                // 水波纹宽度
                // rb_strokeWidth = 1
                R.attr.rb_strokeWidth,
                // 水波纹开始的 半径
                // rb_radius = 2
                R.attr.rb_radius,
                // 水波纹扩散的时间
                // rb_duration = 3
                R.attr.rb_duration,
                // 水波纹数量
                // rb_rippleAmount = 4
                R.attr.rb_rippleAmount,
                // 水波纹 缩放比例
                // rb_scale = 5
                R.attr.rb_scale,
                // 水波纹 填充样式(实心、空心)
                // rb_type = 6
                R.attr.rb_type
        };
        public static final int RippleBackground_rb_color = 0;
        public static final int RippleBackground_rb_duration = 3;
        public static final int RippleBackground_rb_radius = 2;
        public static final int RippleBackground_rb_rippleAmount = 4;
        public static final int RippleBackground_rb_scale = 5;
        public static final int RippleBackground_rb_strokeWidth = 1;
        public static final int RippleBackground_rb_type = 6;

        /**
         * Attributes that can be used with a SlantedTextView.
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" /> <colgroup align="left" />
         * <tr>
         * <th>Attribute</th>
         * <th>Description</th>
         * </tr>
         * <tr>
         * <td>{@link #SlantedTextView_slantedBackgroundColor org.teldetix.android.widgets:slantedBackgroundColor}</td>
         * <td>背景颜色</td>
         * </tr>
         * <tr>
         * <td>{@link #SlantedTextView_slantedLength org.teldetix.android.widgets:slantedLength}</td>
         * <td>背景边长 </td>
         * </tr>
         * <tr>
         * <td>{@link #SlantedTextView_slantedMode org.teldetix.android.widgets:slantedMode}</td>
         * <td>模式</td>
         * </tr>
         * <tr>
         * <td>{@link #SlantedTextView_slantedText org.teldetix.android.widgets:slantedText}</td>
         * <td>文字内容</td>
         * </tr>
         * <tr>
         * <td>{@link #SlantedTextView_slantedTextColor org.teldetix.android.widgets:slantedTextColor}</td>
         * <td>文字颜色</td>
         * </tr>
         * <tr>
         * <td>{@link #SlantedTextView_slantedTextSize org.teldetix.android.widgets:slantedTextSize}</td>
         * <td>文字大小</td>
         * </tr>
         * </table>
         *
         * @see #SlantedTextView_slantedBackgroundColor
         * @see #SlantedTextView_slantedLength
         * @see #SlantedTextView_slantedMode
         * @see #SlantedTextView_slantedText
         * @see #SlantedTextView_slantedTextColor
         * @see #SlantedTextView_slantedTextSize
         */
        public static final int[] SlantedTextView = {
                // 文字大小
                // slantedTextSize = 0
                R.attr.slantedTextSize,
                // 背景颜色
                // slantedBackgroundColor = 1
                R.attr.slantedBackgroundColor,
                // 文字内容
                // slantedText = 2
                R.attr.slantedText,
                // 文字颜色
                // slantedTextColor = 3
                R.attr.slantedTextColor,
                // 背景边长
                // slantedLength = 4
                R.attr.slantedLength,
                // 模式
                // slantedMode = 5
                R.attr.slantedMode
        };
        public static final int SlantedTextView_slantedBackgroundColor = 1;
        public static final int SlantedTextView_slantedLength = 4;
        public static final int SlantedTextView_slantedMode = 5;
        public static final int SlantedTextView_slantedText = 2;
        public static final int SlantedTextView_slantedTextColor = 3;
        public static final int SlantedTextView_slantedTextSize = 0;

        /**
         * Attributes that can be used with a SpotView.背光点
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" /> <colgroup align="left" />
         * <tr>
         * <th>Attribute</th>
         * <th>Description</th>
         * </tr>
         * <tr>
         * <td>{@link #SpotView_spot_size org.teldetix.android.widgets:spot_size}</td>
         * <td>边长</td>
         * </tr>
         * </table>
         *
         * @see #SpotView_spot_size
         */
        public static final int[] SpotView = {
                // 边长
                // spot_size = 0
                R.attr.spot_size
        };
        public static final int SpotView_spot_size = 0;

        /**
         * Attributes that can be used with a SwipeBackLayout.滑动退出
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" /> <colgroup align="left" />
         * <tr>
         * <th>Attribute</th>
         * <th>Description</th>
         * </tr>
         * <tr>
         * <td>{@link #SwipeBackLayout_edge_size org.teldetix.android.widgets:edge_size}</td>
         * <td>滑动开始的距离</td>
         * </tr>
         * </table>
         *
         * @see #SwipeBackLayout_edge_size
         */
        public static final int[] SwipeBackLayout = {
                // 滑动开始的距离
                // edge_size = 0
                R.attr.edge_size,
                // 左侧阴影
                // shadow_left = 1
                R.attr.shadow_left,
                // 右侧阴影
                // shadow_right = 2
                R.attr.shadow_right,
                // 底部阴影
                // shadow_bottom = 3
                R.attr.shadow_bottom,
                // 顶部阴影
                // shadow_top = 4
                R.attr.shadow_top,
                // 可滑动的边缘
                // edge_flag = 5
                R.attr.edge_flag
        };
        public static final int SwipeBackLayout_edge_size = 0;
        public static final int SwipeBackLayout_edge_flag = 5;
        public static final int SwipeBackLayout_shadow_bottom = 3;
        public static final int SwipeBackLayout_shadow_left = 1;
        public static final int SwipeBackLayout_shadow_right = 2;
        public static final int SwipeBackLayout_shadow_top = 4;

        /**
         * Attributes that can be used with a TagGroup. solution of flow layout
         * <p>
         * Includes the following attributes:
         * <p>
         * <table>
         * <colgroup align="left" /> <colgroup align="left" />
         * <tr>
         * <th>Attribute</th>
         * <th>Description</th>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_borderColor org.teldetix.android.widgets:atg_borderColor}</td>
         * <td>标签 边框颜色</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_dashBorderColor org.teldetix.android.widgets:atg_dashBorderColor}</td>
         * <td>标签 虚线边框颜色</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_backgroundColor org.teldetix.android.widgets:atg_backgroundColor}</td>
         * <td>标签 背景颜色</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_checkedBackgroundColor org.teldetix.android.widgets:atg_checkedBackgroundColor}
         * </td>
         * <td>标签 选中 背景颜色</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_checkedBorderColor org.teldetix.android.widgets:atg_checkedBorderColor}</td>
         * <td>标签 选中 边框颜色</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_checkedMarkerColor org.teldetix.android.widgets:atg_checkedMarkerColor}</td>
         * <td>标签 选中 标记颜色</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_checkedTextColor org.teldetix.android.widgets:atg_checkedTextColor}</td>
         * <td>标签 选中 文字颜色</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_inputHint org.teldetix.android.widgets:atg_inputHint}</td>
         * <td>标签 输入框 提示文字</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_inputHintColor org.teldetix.android.widgets:atg_inputHintColor}</td>
         * <td>标签 输入框 提示文字颜色</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_inputTextColor org.teldetix.android.widgets:atg_inputTextColor}</td>
         * <td>标签 输入框 输入文字颜色</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_isAppendMode org.teldetix.android.widgets:atg_isAppendMode}</td>
         * <td>标签 模式</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_pressedBackgroundColor org.teldetix.android.widgets:atg_pressedBackgroundColor}
         * </td>
         * <td>标签 按压背景色</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_textColor org.teldetix.android.widgets:atg_textColor}</td>
         * <td>标签 文字颜色</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_horizontalPadding org.teldetix.android.widgets:atg_horizontalPadding}</td>
         * <td>标签 水平padding</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_verticalPadding org.teldetix.android.widgets:atg_verticalPadding}</td>
         * <td>标签 竖直 padding</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_horizontalSpacing org.teldetix.android.widgets:atg_horizontalSpacing}</td>
         * <td>标签 水平间隔距离</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_verticalSpacing org.teldetix.android.widgets:atg_verticalSpacing}</td>
         * <td>标签 竖直间隔距离</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_textSize org.teldetix.android.widgets:atg_textSize}</td>
         * <td>标签 文字大小</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_borderStrokeWidth org.teldetix.android.widgets:atg_borderStrokeWidth}</td>
         * <td>标签 边框线宽</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_firstlineRightPadding org.teldetix.android.widgets:atg_firstlineRightPadding}
         * </td>
         * <td>标签 第一行 右边空白</td>
         * </tr>
         * <tr>
         * <td>{@link #TagGroup_atg_enable_pressed_status org.teldetix.android.widgets:atg_enable_pressed_status}</td>
         * <td>标签 按压功能 ，需要点击事件</td>
         * </tr>
         * </table>
         *
         * @see #TagGroup_atg_backgroundColor
         * @see #TagGroup_atg_borderColor
         * @see #TagGroup_atg_dashBorderColor
         * @see #TagGroup_atg_checkedBackgroundColor
         * @see #TagGroup_atg_checkedBorderColor
         * @see #TagGroup_atg_checkedMarkerColor
         * @see #TagGroup_atg_checkedTextColor
         * @see #TagGroup_atg_inputHint
         * @see #TagGroup_atg_inputHintColor
         * @see #TagGroup_atg_inputTextColor
         * @see #TagGroup_atg_isAppendMode
         * @see #TagGroup_atg_pressedBackgroundColor
         * @see #TagGroup_atg_textColor
         * @see #TagGroup_atg_horizontalPadding
         * @see #TagGroup_atg_verticalPadding
         * @see #TagGroup_atg_horizontalSpacing
         * @see #TagGroup_atg_verticalSpacing
         * @see #TagGroup_atg_textSize
         * @see #TagGroup_atg_borderStrokeWidth
         * @see #TagGroup_atg_firstlineRightPadding
         * @see #TagGroup_atg_enable_pressed_status
         */
        public static final int[] TagGroup = {
                // 标签组 模式
                // atg_isAppendMode = 0
                R.attr.atg_isAppendMode,
                // 标签组 输入框提示文字
                // atg_inputHint = 1
                R.attr.atg_inputHint,

                // 标签组 边框颜色
                // atg_borderColor = 2
                R.attr.atg_borderColor,
                // 标签组 文字颜色
                // atg_textColor = 3
                R.attr.atg_textColor,
                // 标签组 背景颜色
                // atg_backgroundColor = 4
                R.attr.atg_backgroundColor,
                // 标签组 虚线边框颜色
                // atg_dashBorderColor = 5
                R.attr.atg_dashBorderColor,
                // 标签组 输入框 提示的颜色
                // atg_inputHintColor = 6
                R.attr.atg_inputHintColor,
                // 标签组 输入框 输入的颜色
                // atg_inputTextColor = 7
                R.attr.atg_inputTextColor,
                // 标签组 选中 边框颜色
                // atg_checkedBorderColor = 8
                R.attr.atg_checkedBorderColor,
                // 标签组 选中 文字颜色
                // atg_checkedTextColor = 9
                R.attr.atg_checkedTextColor,
                // 标签组 选中 标记颜色
                // atg_checkedMarkerColor = 10
                R.attr.atg_checkedMarkerColor,
                // 标签组 选中 背景颜色
                // atg_checkedBackgroundColor = 11
                R.attr.atg_checkedBackgroundColor,
                // 标签组 按压背景色
                // atg_pressedBackgroundColor = 12
                R.attr.atg_pressedBackgroundColor,
                // 标签组 边框线宽
                // atg_borderStrokeWidth = 13
                R.attr.atg_borderStrokeWidth,
                // 标签组 文字大小
                // atg_textSize = 14
                R.attr.atg_textSize,
                // 标签组 水平间隔距离
                // atg_horizontalSpacing = 15
                R.attr.atg_horizontalSpacing,
                // 标签组 竖直间隔距离
                // atg_verticalSpacing = 16
                R.attr.atg_verticalSpacing,
                // 标签组 水平padding
                // atg_horizontalPadding = 17
                R.attr.atg_horizontalPadding,
                // 标签组 竖直padding
                // atg_verticalPadding = 18
                R.attr.atg_verticalPadding,
                // 标签组 第一行 右边空白
                // atg_firstlineRightPadding = 19
                R.attr.atg_firstlineRightPadding,
                // 标签组 按压功能 ，需要点击事件
                // atg_enable_pressed_status = 20
                R.attr.atg_enable_pressed_status
        };
        public static final int TagGroup_atg_backgroundColor = 4;
        public static final int TagGroup_atg_borderColor = 2;
        public static final int TagGroup_atg_borderStrokeWidth = 13;
        public static final int TagGroup_atg_checkedBackgroundColor = 11;
        public static final int TagGroup_atg_checkedBorderColor = 8;
        public static final int TagGroup_atg_checkedMarkerColor = 10;
        public static final int TagGroup_atg_checkedTextColor = 9;
        public static final int TagGroup_atg_dashBorderColor = 5;
        public static final int TagGroup_atg_enable_pressed_status = 20;
        public static final int TagGroup_atg_firstlineRightPadding = 19;
        public static final int TagGroup_atg_horizontalPadding = 17;
        public static final int TagGroup_atg_horizontalSpacing = 15;
        public static final int TagGroup_atg_inputHint = 1;
        public static final int TagGroup_atg_inputHintColor = 6;
        public static final int TagGroup_atg_inputTextColor = 7;
        public static final int TagGroup_atg_isAppendMode = 0;
        public static final int TagGroup_atg_pressedBackgroundColor = 12;
        public static final int TagGroup_atg_textColor = 3;
        public static final int TagGroup_atg_textSize = 14;
        public static final int TagGroup_atg_verticalPadding = 18;
        public static final int TagGroup_atg_verticalSpacing = 16;
        public static final int[] Themes = new int[]{R.attr.tagGroupStyle};
        public static final int Themes_tagGroupStyle = 0;

    }

    public static final class style {
        public static final int SwipeBackLayout = 0x7f0b0110;
        public static final int common_dialog = 0x7f0b01c7;

    }

    public static final class layout {
        public static final int content_layout = 0x7f040050;
        /** 上拉加载 底部 **/
        public static final int default_footer = 0x7f040054;
        /** 刷新的 头部 **/
        public static final int default_header = 0x7f040055;
        public static final int layout_cover_layer = 0x7f0400bf;
        public static final int layout_dialog = 0x7f0400c1;
        public static final int layout_dialog_debug = 0x7f0400c2;
        public static final int layout_loading_error_or_empty = 0x7f0400c4;
        public static final int player_loading_animator_layout = 0x7f04011a;
        public static final int player_loading_animator_layout_small = 0x7f04011b;
        /** 刷新布局的 底部 **/
        public static final int pull_to_load_footer = 0x7f040180;
        /** 刷新布局的 头部 **/
        public static final int pull_to_refresh_header = 0x7f040181;
        public static final int pull_to_refresh_header_new = 0x7f040182;
        public static final int sign_up_dialog3 = 0x7f04018f;
        public static final int swipeback_layout = 0x7f040195;
        public static final int toast_txt = 0x7f04019b;

        public static final int vc_pull_to_refresh_header_r = 0x7f0401c5;
        public static final int vc_qytt_footer = 0x7f0401c6;

    }

    public static final class drawable {
        public static final int app_back_icon = 0x7f020053;
        public static final int arrow = 0x7f020056;
        public static final int background_tab = 0x7f02005d;
        public static final int bg_btn_dis = 0x7f020069;
        public static final int bg_btn_nor = 0x7f02006b;
        public static final int bg_btn_pre = 0x7f02006c;
        public static final int bg_loading_error_btn = 0x7f02008b;
        public static final int checkbtn_bottom_left_bg = 0x7f0200bb;
        public static final int checkbtn_bottom_left_bg_n = 0x7f0200bc;
        public static final int checkbtn_bottom_left_bg_p = 0x7f0200bd;
        public static final int checkbtn_bottom_right_bg = 0x7f0200be;
        public static final int checkbtn_bottom_right_bg_n = 0x7f0200bf;
        public static final int checkbtn_bottom_right_bg_p = 0x7f0200c0;
        public static final int feeds_play_icon = 0x7f0200f5;
        public static final int feeds_play_icon_dark = 0x7f0200f6;
        public static final int folder_divider = 0x7f0200f8;
        public static final int frescoplaceholder = 0x7f0200fb;
        public static final int frescoplaceholder_b = 0x7f0200fc;
        public static final int ic_back = 0x7f02011a;
        public static final int ic_del = 0x7f02012b;
        public static final int ic_mine_setting_3x = 0x7f02016d;
        public static final int ishow_common_progress = 0x7f0201a1;
        public static final int list_selected = 0x7f0201ae;
        public static final int loading = 0x7f0201af;
        public static final int loading_header_loading = 0x7f0201b0;
        public static final int loading_header_pulling = 0x7f0201b1;
        public static final int play_icon = 0x7f02022c;
        public static final int progress = 0x7f02023b;
        public static final int progress_small = 0x7f02023d;
        public static final int round_corner_bg = 0x7f0202d2;
        public static final int round_corner_shape = 0x7f0202d3;
        public static final int shadow_bottom = 0x7f0202e7;
        public static final int shadow_instruction = 0x7f0202e8;
        public static final int shadow_left = 0x7f0202e9;
        public static final int shadow_right = 0x7f0202ea;
        public static final int sign_up_top_bg = 0x7f0202fc;
        public static final int small_loading_triangle = 0x7f020301;
        public static final int triangle_bottom = 0x7f020315;
        public static final int triangle_left = 0x7f020316;
        public static final int triangle_right = 0x7f020317;
        public static final int triangle_top = 0x7f020318;
        public static final int xsearch_loading = 0x7f02037f;
    }

    public static final class id {

        public static final int all = 0x7f110093;
        public static final int background = 0x7f1101d2;
        public static final int bottom = 0x7f11005d;
        public static final int cover_layout = 0x7f1102f1;
        /** 页面刷新控件footer **/
        public static final int default_footer_progressbar = 0x7f11017f;
        public static final int default_footer_title = 0x7f110180;
        /** 页面刷新控件header **/
        public static final int default_header_arrow = 0x7f110184;
        public static final int default_header_progressbar = 0x7f110185;
        public static final int default_header_text = 0x7f110181;
        public static final int default_header_time = 0x7f110183;
        public static final int default_header_title = 0x7f110182;
        public static final int fillRipple = 0x7f1100ba;
        public static final int ivTriangle = 0x7f1102f6;
        public static final int iv_loading = 0x7f1106b3;
        public static final int left = 0x7f11005f;
        public static final int left_bottom = 0x7f1100bd;
        public static final int left_bottom_triangle = 0x7f1100be;
        public static final int left_triangle = 0x7f1100bf;
        public static final int llContent = 0x7f1102f7;
        public static final int ll_header = 0x7f1106b2;
        public static final int play_icon = 0x7f1101bf;
        public static final int pop_cancel = 0x7f1105e2;
        public static final int pop_confirm = 0x7f1105e1;
        public static final int pop_msg = 0x7f1105e0;
        public static final int pull_to_load_footer_content = 0x7f1105c8;
        public static final int pull_to_load_footer_progressbar = 0x7f1105c9;
        public static final int pull_to_refresh_header_arrow = 0x7f1105ce;
        public static final int pull_to_refresh_header_content = 0x7f1105ca;
        /** 上下拉控件 头部 提示刷新文字**/
        public static final int pull_to_refresh_header_hint_textview = 0x7f1105cb;
        public static final int pull_to_refresh_header_progressbar = 0x7f1105cf;
        /** page header 显示 刷新标题**/
        public static final int pull_to_refresh_header_text = 0x7f110031;
        public static final int pull_to_refresh_header_time = 0x7f1105cd;
        public static final int pull_to_refresh_last_update_time_text = 0x7f1105cc;
        public static final int qytt_divider_footer = 0x7f1105d8;
        public static final int qytt_iv_footer = 0x7f1105d7;
        public static final int qytt_tv_footer = 0x7f1105d9;
        public static final int refresh_banner_back = 0x7f110032;
        public static final int right = 0x7f110060;
        public static final int right_bottom = 0x7f1100c0;
        public static final int right_bottom_triangle = 0x7f1100c1;
        public static final int right_triangle = 0x7f1100c2;
        public static final int rlOutsideBackground = 0x7f1102f4;
        public static final int rlParentForAnimate = 0x7f1102f5;
        public static final int shape_id = 0x7f110712;
        public static final int shape_ripple = 0x7f11042d;
        public static final int strokeRipple = 0x7f1100bb;
        public static final int tlv_loading = 0x7f1105d1;
        public static final int toast_textView = 0x7f1105ed;
        public static final int tv_click = 0x7f1102fa;
        public static final int tv_tip = 0x7f1102f9;
        /** 可刷新列表控件 头部内容**/
        public static final int xlistview_header_content = 0x7f1105d0;

    }

    public static final class color {
        public static final int alpher_50 = 0x7f0e0007;
        public static final int alpher_60 = 0x7f0e0008;
        public static final int bg_welcome = 0x7f0e000d;
        public static final int color2222 = 0x7f0e001e;
        public static final int color222222 = 0x7f0e001f;
        public static final int color30black = 0x7f0e0021;
        public static final int color40black = 0x7f0e0023;
        public static final int color4d222222 = 0x7f0e0024;
        public static final int color4e78bc = 0x7f0e0025;
        public static final int color50black = 0x7f0e0026;
        public static final int color5fa0a0a0 = 0x7f0e0027;
        public static final int color70black = 0x7f0e0028;
        public static final int color_black = 0x7f0e0037;
        public static final int color_green = 0x7f0e003b;
        public static final int color_half_black = 0x7f0e003c;
        public static final int color_take_photo_bg = 0x7f0e003e;
        public static final int color_text_black = 0x7f0e003f;
        public static final int color_text_dark_gray = 0x7f0e0040;
        public static final int color_white = 0x7f0e0041;
        public static final int colora0a0a0 = 0x7f0e0042;
        public static final int colordddddd = 0x7f0e0046;
        public static final int colorffb500 = 0x7f0e0053;
        public static final int colorffde3b = 0x7f0e0054;
        public static final int content_tail_color = 0x7f0e005a;
        public static final int default_bg = 0x7f0e005b;
        public static final int default_black = 0x7f0e005c;
        public static final int default_blue = 0x7f0e005d;
        public static final int default_circle_indicator_fill_color = 0x7f0e005e;
        public static final int default_circle_indicator_page_color = 0x7f0e005f;
        public static final int default_circle_indicator_stroke_color = 0x7f0e0060;
        public static final int default_gary = 0x7f0e0061;
        public static final int default_yellow = 0x7f0e0065;
        public static final int devide_line_color = 0x7f0e006f;
        public static final int dialog_bg_black = 0x7f0e0070;
        public static final int dialog_bg_gray = 0x7f0e0071;
        public static final int gray_222 = 0x7f0e007c;
        public static final int gray_333 = 0x7f0e007d;
        public static final int gray_666 = 0x7f0e007e;
        public static final int gray_ccc = 0x7f0e0080;
        public static final int main_style_color = 0x7f0e008e;
        public static final int popup_window_bg = 0x7f0e00e2;
        public static final int rippelColor = 0x7f0e011a;
        public static final int ripple_color = 0x7f0e011b;
        public static final int ripple_pressed_bg_color = 0x7f0e011e;
        public static final int tab_bg = 0x7f0e012c;
        public static final int tab_color = 0x7f0e016d;
        public static final int thirtyalphablack = 0x7f0e012d;
        public static final int transparent = 0x7f0e0132;
        public static final int vote_left_end = 0x7f0e0148;
        public static final int vote_left_start = 0x7f0e0149;
        public static final int vote_right_end = 0x7f0e014a;
        public static final int vote_right_start = 0x7f0e014b;
        public static final int white = 0x7f0e014c;
    }
}
