/*
 * Draws a horizontal, scrollable row of tabs kept in step with a ViewPager. setViewPager registers
 * an inner page-change forwarder and builds one tab per adapter page: a text tab, an icon tab
 * whose image is fetched through Fresco, or a view supplied by a subclass or by a TabViewProvider
 * adapter. As the pager scrolls, the forwarder records position and offset. onDraw turns these
 * into a two-colour indicator, the strip scrolls to keep the active tab visible, and the bold
 * selected style moves between tabs. Tab clicks switch the pager without animation and are flagged
 * so the swipe listener is not told. Only the current position survives state save and restore.
 */
package org.teldetix.android.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.wow.HashUtils;
import com.iqiyi.wow.TabBadge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Horizontal tab strip bound to a ViewPager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements
        GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Per-tab text colours keyed by tab index: first is the colour string for the default state,
     * second for the checked state, both parsed with Color.parseColor in updateTabStyles.
     * populateTabs clears the map, so entries only take effect if added after tabs are built and
     * then applied with updateTabStyles.
     */
    public Map<Integer, Pair<String, String>> textColorPairs = new HashMap<>();
    /**
     * Latest ViewPager offset, from 0 at rest up to but not including 1, set in onPageScrolled and
     * read by onDraw and updateBoldText.
     */
    protected float currentPositionOffset;
    protected int currentPosition = 0;
    /**
     * Index of the tab currently styled as selected (bold, tabSelTextColor); populateTabs and
     * onPageSelected keep it current so the previous tab can be reset when another is chosen.
     */
    protected int selectedPosition = 0;
    ColorStateList textColorStateList;
    OnAddTabListener addTabListener;
    LinearLayout.LayoutParams tabParams;
    LinearLayout.LayoutParams expandedTabParams;
    protected LinearLayout tabsContainer;
    FrameLayout.LayoutParams containerParams;
    /**
     * Number of adapter pages when tabs were last built; the loops over children use this rather
     * than the container's child count.
     */
    int tabCount;
    protected int indicatorColor = 0xFF666666;
    int underlineColor = 0xFF444444;
    int dividerColor = 0x1A000000;
    boolean shouldExpand = false;
    protected boolean textAllCaps = false;
    /**
     * Gap kept between the strip's left edge and the target tab when scrollToTab does not centre;
     * the constructor converts it from dp to px.
     */
    int scrollOffset = 52;
    protected int indicatorHeight = 8;
    int underlineHeight = 2;
    int dividerPadding = 12;
    protected int tabPadding = 24;

    /**
     * Bottom padding of each tab.
     */
    int tabAndLinePadding = 0;

    int strokeWidth = 1;
    int indicatorRadius = 3;
    int minUnderLine = 25;
    int maxUnderLine = 60;
    protected int tabTextSize = 14;
    int tabTextColor = 0;
    int tabSelTextColor = 0;
    int tabUnSelTextColor = 0;
    int underlineLeftColor = 0;
    int underlineRightColor = 0;
    boolean indicatorAlignBottom = true;
    int textColorRes = 0xFFFFFF;
    protected Typeface tabTypeface = null;
    protected int tabTypefaceStyle = Typeface.NORMAL;
    /**
     * Last target computed by scrollToTab, used to skip repeated scroll calls for the same x.
     */
    int lastScrollX = 0;
    int tabBackgroundRes = R.drawable.background_tab;
    /**
     * Set when a click chooses a tab other than the current page; onPageSelected reads and clears
     * it so pagerScrollListener only hears about swipes.
     */
    boolean tabClickPending = false;
    /**
     * When true, scrollToTab smoothly centres the chosen tab, and onPageScrolled stops dragging
     * the strip along with the pager.
     */
    boolean scrollToCenter = false;
    int screenWidth = 0;
    final float textRatio = 0.6f;
    float density;
    final PageChangeForwarder pageChangeForwarder = new PageChangeForwarder();
    Paint leftPaint;
    Paint rightPaint;
    Paint dividerPaint;
    Paint badgePaint;
    RectF indicatorRect;
    RectF underlineRect;
    TabGestureListener gestureListener;
    public ViewPager.OnPageChangeListener pageChangeListener;
    GestureDetector gestureDetector;
    /**
     * Direction-aware pair of current and next tab indexes derived from pager callbacks; onDraw
     * and setBoldText pick tabs through it.
     */
    ScrollPosition scrollPosition = new ScrollPosition();
    boolean hasBottomInset;
    int defaultDividerColor;
    OnPagerScrollListener pagerScrollListener;
    OnTabClickListener tabClickListener;
    Locale locale;
    /**
     * Badges that onDraw shows as dots beside the tab whose text equals the badge text.
     */
    List<TabBadge> tabBadges = new ArrayList<>();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    ViewPager viewPager;

    /**
     * Builds the tab container, converts the dp and sp defaults to px for this display, then lets
     * XML attributes override them. The paints are created after the attributes are read, so their
     * colours reflect attribute or fallback values. The view is registered as its own touch
     * listener so the gesture detector sees every touch.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        defaultDividerColor = getResources().getColor(R.color.devide_line_color);

        tabsContainer = new LinearLayout(context);
        setFillViewport(true);
        setWillNotDraw(false);

        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        containerParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tabsContainer.setLayoutParams(containerParams);
        addView(tabsContainer);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Each conversion truncates to int, so fractional sizes round down: 3dp at density 2.625
        // is 7.875, stored as 7px.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        indicatorRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorRadius, dm);
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, dm);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);
        minUnderLine = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minUnderLine, dm);
        maxUnderLine = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxUnderLine, dm);

        // get system attrs (android:textSize and android:textColor)
        TypedArray typedArray = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        try {
            // Index 0 is android:textSize, the first entry of TEXT_ATTRS; when the attribute is
            // absent the converted sp default stays.
            tabTextSize = typedArray.getDimensionPixelSize(0, tabTextSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        typedArray.recycle();

        // get custom attrs
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        try {
            indicatorColor = typedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
            scrollToCenter = typedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsScrollToCenter, scrollToCenter);
            underlineColor = typedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
            dividerColor = typedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
            indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
            underlineHeight = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
            dividerPadding = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
            tabPadding = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
            tabAndLinePadding = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabAndLinePadding, tabAndLinePadding);

            tabBackgroundRes = typedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundRes);
            shouldExpand = typedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
            scrollOffset = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
            textAllCaps = typedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
            tabTextColor = typedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsTabTextColor, tabTextColor);
            underlineLeftColor = typedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineLeftColor, underlineLeftColor);
            underlineRightColor = typedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineRightColor, underlineRightColor);
            tabSelTextColor = typedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsTabSelTextColor, tabSelTextColor);
            tabUnSelTextColor = typedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsTabUnSelTextColor, tabUnSelTextColor);
            // Both limits fall back to 0 here rather than to the converted defaults.
            // hasUnderlineLimits is therefore true, and onDraw uses the stretching indicator, only
            // when both attributes are set to positive sizes.
            minUnderLine = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsMinUnderLine, 0);
            maxUnderLine = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsMaxUnderLine, 0);
            indicatorAlignBottom = typedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsIndicatorAlignBottom, indicatorAlignBottom);

        } catch (Exception e) {
            // Fields read before the exception keep the values read; applyFallbackStyle then
            // overwrites only its own set of fields.
            this.applyFallbackStyle();
        }
        typedArray.recycle();

        leftPaint = new Paint();
        leftPaint.setAntiAlias(true);
        leftPaint.setStyle(Paint.Style.FILL);
        leftPaint.setColor(underlineLeftColor);

        rightPaint = new Paint();
        rightPaint.setAntiAlias(true);
        rightPaint.setStyle(Paint.Style.FILL);
        rightPaint.setColor(underlineRightColor);

        indicatorRect = new RectF();
        underlineRect = new RectF();

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(strokeWidth);

        badgePaint = new Paint();
        badgePaint.setAntiAlias(true);
        badgePaint.setColor(0xFFFF2501);
        badgePaint.setStyle(Paint.Style.FILL);

        // Normal tabs wrap their content; with shouldExpand each tab gets width 0 and weight 1, so
        // all tabs share the strip width equally.
        tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        expandedTabParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                1.0f);

        // Locale used to upper-case tab text on platforms without setAllCaps.
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
        density = context.getResources().getDisplayMetrics().density;

        // This view is both the gesture listener and its own touch listener, which is how onScroll
        // and onFling reach the TabGestureListener.
        gestureDetector = new GestureDetector(this.getContext(), this);
        this.setOnTouchListener(this);
    }

    /**
     * Measures with a fresh default Paint, so only the text size counts and a tab's typeface is
     * ignored; the width is truncated to int.
     */
    public static int measureTextWidth(String text, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return (int) paint.measureText(text);
    }

    static final String TAG = "PagerSlidingTabStrip";

    static final int[] TEXT_ATTRS = new int[]{android.R.attr.textSize,
            android.R.attr.textColor};

    /**
     * Style applied only when reading the custom attributes throws. The dp values are converted
     * here because the constructor's conversions have already run. The paints created afterwards
     * pick up the two underline colours set here for the left and right indicator halves.
     */
    private void applyFallbackStyle() {
        DisplayMetrics md = getResources().getDisplayMetrics();

        dividerColor = 0xFFFFFFFF;
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, md);
        maxUnderLine = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, md);
        minUnderLine = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, md);
        scrollToCenter = true;
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, md);
        tabSelTextColor = 0xff222222;
        tabUnSelTextColor = 0xff888888;
        underlineHeight = 0;
        underlineLeftColor = 0x44FFB500;
        underlineRightColor = 0x88FFB500;
    }

    // Half width grows from minHalfWidth to its peak half-way through the swipe, then shrinks back
    IndicatorBounds computeIndicatorBounds(float offset, float width, float centerX, float minHalfWidth, float maxHalfWidth) {
        IndicatorBounds bounds = new IndicatorBounds();
        // The centre moves linearly with offset: width 200, offset 0.5 and centerX 100 put it at
        // 200.
        bounds.center = width * offset + centerX;
        // The slope is chosen so the curve peaks at maxHalfWidth when the offset's magnitude is
        // 0.5: slope * 0.25 + minHalfWidth = maxHalfWidth.
        float slope = (maxHalfWidth - minHalfWidth) / 0.25f;
        // Worked example with min 24 and max 60, so slope 144: offset 0 gives 24, offset 0.25
        // gives -9 + 36 + 24 = 51, offset 0.5 gives 60 and offset 1 gives 24 again. The abs term
        // makes negative offsets, used for backward swipes, produce the same widths.
        float t = -slope * offset * offset + Math.abs(slope * offset) + minHalfWidth;
        bounds.leftEdge = bounds.center - t;
        bounds.rightEdge = bounds.center + t;
        return bounds;
    }

    /**
     * Rebuilds every tab from the adapter and does nothing until setViewPager has set a pager.
     * Each page gets exactly one tab, tried in this order: a subclass view from createCustomTab, a
     * TextView from a TabViewProvider adapter, an icon tab when the provider's getTabTitle is
     * non-empty (that string is used as the image URL), otherwise a plain text tab with the page
     * title.
     */
    public void populateTabs() {
        if (viewPager == null)
            return;

        // Views and colour pairs are cleared first so a rebuild after the adapter changes leaves
        // no stale tabs or colours.
        tabsContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();
        textColorPairs.clear();

        PagerAdapter adapter = viewPager.getAdapter();
        for (int position = 0; position < tabCount; position++) {
            View customTab = createCustomTab(position);
            if (customTab != null) {
                addTab(position, customTab);
            } else if (adapter instanceof TabViewProvider) {
                TabViewProvider tab1 = (TabViewProvider) adapter;

                TextView tabView = tab1.createTabView(getContext(), position);
                if (tabView != null) {
                    addCustomTab(position, tabView, String.valueOf(viewPager.getAdapter().getPageTitle(position)));
                } else if (!HashUtils.isEmpty(tab1.getTabTitle(position))) {
                    addIconTab(position, tab1.getTabTitle(position), String.valueOf(viewPager.getAdapter().getPageTitle(position)));
                } else {
                    addTextTab(position, String.valueOf(viewPager.getAdapter().getPageTitle(position)));
                }
            } else {
                addTextTab(position, String.valueOf(viewPager.getAdapter().getPageTitle(position)));
            }
        }
        // Styles are applied only after all tabs exist, because updateTabStyles walks children 0
        // to tabCount - 1.
        updateTabStyles();

        currentPosition = viewPager.getCurrentItem();
        // Scrolling only when the current page has a tab avoids asking for a child that does not
        // exist.
        if (tabsContainer.getChildCount() > currentPosition) {
            scrollToTab(currentPosition, 0);
        }
        // The pager's current page becomes the bold tab, and the previously selected tab, if
        // different, is reset.
        setTabBold(currentPosition, true);
        if (selectedPosition != currentPosition) {
            setTabBold(selectedPosition, false);
            selectedPosition = currentPosition;
        }

    }

    /**
     * The view of a tab that a subclass builds itself, or null for the text and icon tabs here.
     */
    protected View createCustomTab(int position) {
        return null;
    }

    /**
     * positionOffset is in pixels and is added to the tab's left edge. In non-centring mode the
     * strip scrolls so that point sits scrollOffset px from the left, except for the first tab at
     * rest, which scrolls to its own left edge. With no tabs or an index outside the container,
     * nothing happens.
     */
    public void scrollToTab(int tabPosition, int positionOffset) {
        if (tabCount == 0) {
            return;
        }
        if (screenWidth == 0) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
        final View tabView = tabsContainer.getChildAt(tabPosition);
        if (tabView == null) {
            return;
        }
        int newScrollX = tabView.getLeft() + positionOffset;
        if ((tabPosition > 0) || (positionOffset > 0)) {
            newScrollX -= scrollOffset;
        }

        // The repeat check uses the non-centred target even in centring mode, so centring only
        // runs when that target changes.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            if (scrollToCenter) {
                final View currentTab = tabsContainer.getChildAt(tabPosition);
                final int offset = currentTab.getMeasuredWidth();
                // Centring target example: a tab at left 300 and 100 wide in a 400-wide strip
                // gives 300 + 50 - 200 = 150; HorizontalScrollView clamps the result to its scroll
                // range.
                int lastTab = currentTab.getLeft() + offset / 2 - this.getMeasuredWidth() / 2;
                smoothScrollTo(lastTab, 0);
            } else {
                scrollTo(newScrollX, 0);
            }
        }

    }

    /**
     * Gives every kind of tab the same click handling and padding, then inserts it at index
     * position, which must not exceed the current child count; populateTabs adds tabs in ascending
     * order. A click flags a pending click only when it changes page, passes the old and new index
     * to tabClickListener, then jumps the pager without animation.
     */
    protected void addTab(final int position, View tabView) {
        tabView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pre = viewPager.getCurrentItem();
                if (pre != position) {
                    tabClickPending = true;
                }

                if (tabClickListener != null) {
                    tabClickListener.onTabClick(v, pre, position);
                }
                viewPager.setCurrentItem(position, false);
            }
        });

        // Expanded tabs get no padding. Other tabs get tabPadding on the left and right and
        // tabAndLinePadding at the bottom.
        if (shouldExpand) {
            tabView.setPadding(0, 0, 0, 0);
        } else {
            tabView.setPadding(tabPadding, 0,
                    tabPadding, tabAndLinePadding);
        }

        tabsContainer.addView(tabView, position, shouldExpand ? expandedTabParams : tabParams);
    }

    void addCustomTab(int position, TextView titleTv, String pageTitle) {
        initTextTab(titleTv, true, position, pageTitle);
    }

    void addTextTab(final int position, String title) {
        TextView textTab = new TextView(getContext());
        // The id is derived from the position so each default text tab gets a distinct id, offset
        // by 1 from the base id.
        textTab.setId(R.id.default_header_title + position + 1);
        initTextTab(textTab, true, position, title);
    }

    /**
     * url is the image address for the tab's left icon, and title is its text.
     */
    void addIconTab(final int position, String url, String title) {
        TextView textTab = new TextView(getContext());
        initIconTab(textTab, true, position, url, title);
    }

    /**
     * Selected styling is fake-bold text, tabSelTextColor and a fully opaque left icon; unselected
     * tabs get tabUnSelTextColor and the icon at alpha 204 of 255. A plain colour set here
     * replaces any ColorStateList set by updateTabStyles. An index with no child is ignored, and
     * an existing child must be a TextView.
     */
    protected void setTabBold(int position, boolean boldText) {
        final TextView tabTextView = (TextView) tabsContainer.getChildAt(position);
        if (tabTextView != null) {
            tabTextView.getPaint().setFakeBoldText(boldText);
            // The paint is changed directly, which the TextView does not track, so a layout pass
            // is requested to remeasure and redraw the bolder text.
            tabTextView.requestLayout();
            tabTextView.setTextColor(boldText ? tabSelTextColor : tabUnSelTextColor);
            try {
                // Index 0 of the compound drawables is the left one, where icon tabs place their
                // image.
                Drawable[] drawables = tabTextView.getCompoundDrawables();
                if(drawables != null && drawables.length > 0){
                    if(boldText){
                        if (drawables[0] != null) {
                            drawables[0].setAlpha(255);
                        }
                    }else{
                        if (drawables[0] != null) {
                            drawables[0].setAlpha(204);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    /**
     * With isTab false, only the text and layout are set; with true, the tab is also added and
     * addTabListener is notified after it is in the container.
     */
    void initTextTab(TextView tab, boolean isTab, final int position, String title) {
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();

        if (isTab) {
            addTab(position, tab);
            if (addTabListener != null) {
                addTabListener.onAddTab(tab, position);
            }
        }
    }

    /**
     * Sets up an icon tab and loads its icon asynchronously; the decoded image becomes the tab's
     * left compound drawable. A failed load leaves the tab showing text only.
     */
    void initIconTab(final TextView tab, boolean isTab, final int position, final String url, String title) {
        tab.setText(title);
        tab.setCompoundDrawablePadding(SizeUtils.dp2px(3));
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();

        if (isTab) {
            addTab(position, tab);
            if (addTabListener != null) {
                addTabListener.onAddTab(tab, position);
            }
        }

        // Posting runs the fetch later on the UI thread, not while the tabs are being built.
        tab.post(new Runnable() {
            @Override
            public void run() {
                // UiThreadImmediateExecutorService delivers the result on the UI thread, so the
                // callback can change the tab directly.
                Fresco.getImagePipeline()
                        .fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build(), null)
                        .subscribe(new BaseBitmapDataSubscriber() {
                            @Override
                            public void onNewResultImpl(Bitmap bitmap) {
                                // 返回的 bitmap 只在该函数执行期间有效，
                                int iconWidth = bitmap.getWidth();
                                int iconHeight = bitmap.getHeight();
                                //图片目标高度
                                int destHeight = SizeUtils.dp2px(40 - indicatorHeight);

                                // Width keeps the aspect ratio: a 120x60 image with destHeight 96
                                // becomes 192 wide.
                                int destWidth = iconWidth * destHeight / iconHeight;

                                Bitmap bitmap2 = Bitmap.createBitmap(bitmap);
                                Drawable drawable = new BitmapDrawable(bitmap2);

                                // Alpha follows the selection at load time, matching setTabBold:
                                // 255 for the current page, 204 otherwise.
                                drawable.setAlpha(position == currentPosition ? 255 : 204);

                                // A top at -4dp shifts the icon up and makes the box destHeight
                                // plus 4dp tall; setCompoundDrawables draws with these bounds
                                // rather than the intrinsic size.
                                drawable.setBounds(0, -SizeUtils.dp2px(4), destWidth, destHeight);
                                tab.setCompoundDrawables(drawable, null, null, null);
                            }

                            @Override
                            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                            }
                        }, UiThreadImmediateExecutorService.getInstance());
            }
        });
    }

    /**
     * Null badges are ignored; duplicates are kept, and each one is checked when drawing.
     */
    public void addTabBadge(TabBadge badge) {
        if (badge == null) {
            return;
        }
        tabBadges.add(badge);
    }

    /**
     * Reapplies size, typeface, colours and caps to each TextView tab and skips other child types.
     * The size unit is px because tabTextSize has already been converted.
     */
    public void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);

            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTypeface(tabTypeface, tabTypefaceStyle);

                Pair<String, String> colorPair = textColorPairs.get(i);
                try {
                    // A missing pair, or either string empty, falls back to setDefaultColor. A
                    // string Color.parseColor cannot parse throws and reaches the same fallback
                    // through the catch.
                    if (colorPair == null || HashUtils.isEmpty(colorPair.first) ||
                            HashUtils.isEmpty(colorPair.second)) {
                        setDefaultColor(tab);
                    } else {
                        // checked state takes the second color, default state the first
                        int[] colors = {Color.parseColor(colorPair.second), Color.parseColor(colorPair.first)};
                        // ColorStateList picks the first matching state set. The empty set matches
                        // everything, so it must stay last or the checked colour would never be
                        // used.
                        int[][] states = {{android.R.attr.state_checked}, new int[]{}};
                        ColorStateList csl = new ColorStateList(states, colors);
                        tab.setTextColor(csl);
                    }
                } catch (Throwable e) {
                    setDefaultColor(tab);
                }

                try{
                    // setAllCaps exists from API 14; older versions upper-case the text itself
                    // using the stored locale.
                    if (textAllCaps) {
                        if (Build.VERSION.SDK_INT >= 14) {
                            tab.setAllCaps(true);
                        } else {
                            tab.setText(tab.getText().toString().toUpperCase(locale));
                        }
                    }
                }catch (Throwable e){

                }
            }
        }
    }

    /**
     * Changes the colours of the two indicator halves; the paints are updated immediately because
     * onDraw reads only the paints.
     */
    public void setUnderlineGradientColors(int left, int right) {
        this.underlineLeftColor = left;
        this.underlineRightColor = right;
        leftPaint.setColor(underlineLeftColor);
        rightPaint.setColor(underlineRightColor);
        invalidate();
    }

    /**
     * An out-of-range index or a non-TextView child is ignored. Colours and caps are not reapplied
     * here.
     */
    public void setTabText(int index, String text) {
        if (tabsContainer == null || index >= tabsContainer.getChildCount()) return;
        View v = tabsContainer.getChildAt(index);
        if (!(v instanceof TextView)) return;
        TextView tab = (TextView) v;
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
    }

    /**
     * Builds a tab showing the title text and adds it at position, without notifying
     * addTabListener.
     */
    void addIconTabWithLabel(final int position, String url, String title) {
        TextView iconTab = new TextView(getContext());
        configureIconTab(iconTab, true, position, url, title);
    }

    void configureTextTab(TextView tab, boolean isTab, final int position, String title) {
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();

        if (isTab) {
            addTab(position, tab);
        }
    }

    void configureIconTab(TextView tab, boolean isTab, final int position, String url, String title) {
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();

        if (isTab) {
            addTab(position, tab);
        }
    }

    /**
     * Moves the bold style once a swipe is 60% of the way to the next tab. Going forward (current
     * < next), offsets above 0.6 make next bold. Going backward (current > next, offset falling
     * from near 1), offsets below 0.4 make next bold. Otherwise current stays bold.
     */
    void updateBoldText() {
        if (scrollPosition.currentPosition < scrollPosition.nextPosition ?
                currentPositionOffset > 0.6f : currentPositionOffset < 0.39999998f) {
            setBoldText(false);
        } else {
            setBoldText(true);
        }
    }

    /**
     * Adds a tab with layout settings but without setting any text.
     */
    void configureEmptyTab(TextView tab, boolean isTab, final int position, String title) {
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        if (isTab) {
            addTab(position, tab);
        }
    }

    // /////////////////////////////////////////////////////这里是设置相关函数
    public boolean isTabClickPending() {
        return tabClickPending;
    }

    public boolean isTextAllCaps() {
        return textAllCaps;
    }

    /**
     * The stretching indicator in onDraw needs both limits positive; with either at 0, the
     * two-half line spanning the whole tab is drawn instead.
     */
    boolean hasUnderlineLimits() {
        return minUnderLine > 0 && maxUnderLine > 0;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public int getTabBackground() {
        return tabBackgroundRes;
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    public int getTextColor() {
        return tabTextColor;
    }

    public int getTextSize() {
        return tabTextSize;
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean isInEditMode = isInEditMode();
        // Nothing is drawn in the layout editor or when there are no tabs; any exception below
        // silently ends drawing for this frame.
        if (isInEditMode || tabCount == 0) {
            return;
        }
        try {

            int height = getHeight();

            // hasBottomInset lifts the drawn bottom edge by one pixel.
            if (hasBottomInset) {
                height = height - 1;
            }

            // draw indicator line
            final View currentTab = tabsContainer.getChildAt(scrollPosition.currentPosition);
            float lineLeft = currentTab.getLeft();
            float lineRight = currentTab.getRight();

            if (!hasUnderlineLimits()) {
                // if there is an offset, start interpolating left and right
                // coordinates between current and next tab
                if (currentPositionOffset > 0f && scrollPosition.nextPosition < tabCount) {
                    View nextTab = tabsContainer.getChildAt(scrollPosition.nextPosition);
                    float nextTabLeft = nextTab.getLeft();
                    float nextTabRight = nextTab.getRight();
                    // In a backward swipe (current > next), the offset runs down from near 1, so 1
                    // - offset gives the progress toward the next tab.
                    float fraction = scrollPosition.currentPosition < scrollPosition.nextPosition
                            ? currentPositionOffset : 1f - currentPositionOffset;
                    // Example: current tab spans 0..200, next spans 200..300, fraction 0.25 gives
                    // left 50 and right 225.
                    lineLeft = (fraction * nextTabLeft + (1f - fraction) * lineLeft);
                    lineRight = (fraction * nextTabRight + (1f - fraction) * lineRight);
                }

                // The band is a fixed 20px high and ends at the bottom; indicatorHeight only sets
                // its corner radius here.
                float top = height - 20f;
                float bottom = height;
                float left = lineLeft;
                float right = lineRight;
                float tabWidth = right - left;
                indicatorRect.left = left;
                indicatorRect.top = top;
                // Each half reaches 10px past the tab's middle, so for a tab from 0 to 200 the
                // left paint covers 0..110, the right paint 90..200, and they overlap by 20px.
                indicatorRect.right = left + tabWidth / 2f + 10f;
                indicatorRect.bottom = bottom;
                canvas.drawRoundRect(indicatorRect, indicatorHeight, indicatorHeight, leftPaint);

                underlineRect.left = left + tabWidth / 2f - 10f;
                underlineRect.top = top;
                underlineRect.right = right;
                underlineRect.bottom = bottom;
                canvas.drawRoundRect(underlineRect, indicatorHeight, indicatorHeight, rightPaint);
            } else {
                // draw underline
                float nextTabWidth = 0;
                // At rest nextPosition can be tabCount; then nextTabWidth stays 0 and only the
                // current tab's width counts.
                if (scrollPosition.currentPosition <= tabCount - 1 && scrollPosition.nextPosition <= tabCount - 1) {
                    View nextTab = tabsContainer.getChildAt(scrollPosition.nextPosition);
                    float nextTabLeft = nextTab.getLeft();
                    float nextTabRight = nextTab.getRight();
                    nextTabWidth = nextTabRight - nextTabLeft;
                    TextView tabView = (TextView) nextTab;
                    measureTextWidth(tabView.getText().toString(), tabView.getTextSize());
                }
                float currentTabWidth = lineRight - lineLeft;
                TextView currentTabView = (TextView) currentTab;
                measureTextWidth(currentTabView.getText().toString(), currentTabView.getTextSize());

                // While a next tab exists, the width is the average of both tabs: 200 and 100 give
                // 150. Otherwise it is the current tab's width.
                float underLineWidth = currentTabWidth + nextTabWidth;
                if (nextTabWidth != 0) {
                    underLineWidth = underLineWidth / 2;
                }
                // Backward swipes pass offset - 1 (0.9 becomes -0.1), so the centre moves left of
                // the current tab and the width curve runs mirrored. The minimum half width is
                // three times indicatorHeight.
                IndicatorBounds bounds = computeIndicatorBounds(scrollPosition.currentPosition > scrollPosition.nextPosition ? currentPositionOffset - 1 : currentPositionOffset,
                        underLineWidth, lineLeft + currentTabWidth / 2, indicatorHeight * 3, maxUnderLine);
                float lineBottom;
                // When aligned to the bottom, the line's top sits indicatorRadius above the
                // bottom. Otherwise it sits three quarters of the way down from the text size to
                // the height: text 40 and height 120 give 40 + 60 - radius / 2.
                if (indicatorAlignBottom) {
                    lineBottom = height - indicatorRadius;
                } else {
                    lineBottom = currentTabView.getTextSize() + (height - currentTabView.getTextSize()) * 3 / 4 - indicatorRadius / 2f;
                }

                // Both ends are pulled inward by 5dp.
                float left = bounds.leftEdge + SizeUtils.dp2px(5);
                float right = bounds.rightEdge - SizeUtils.dp2px(5);
                float bottom = lineBottom + indicatorRadius;
                float center = left + (right - left) / 2;

                indicatorRect.left = left;
                indicatorRect.top = lineBottom;
                // Each half reaches indicatorHeight / 2 (integer division) past the centre, so the
                // two rounded halves overlap instead of leaving a gap where their corners meet.
                indicatorRect.right = center + indicatorHeight / 2;
                indicatorRect.bottom = bottom;
                canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, leftPaint);

                underlineRect.left = center - indicatorHeight / 2;
                underlineRect.top = lineBottom;
                underlineRect.right = right;
                underlineRect.bottom = bottom;
                canvas.drawRoundRect(underlineRect, indicatorRadius, indicatorRadius, rightPaint);
            }

            //Tab割线
            dividerPaint.setColor(dividerColor);
            // Dividers are drawn at each tab's right edge except the last tab's, inset
            // dividerPadding from top and bottom. Every child must be a TextView here.
            for (int i = 0; i < tabCount; i++) {
                TextView tab = (TextView) tabsContainer.getChildAt(i);
                if (i < tabCount - 1) {
                    canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height
                            - dividerPadding, dividerPaint);
                }

                //提醒
                for (TabBadge badge : tabBadges) {
                    if (badge.getBadgeText() == null) {
                        continue;
                    }
                    // Badge text is compared with the tab's current text. A match with a visible
                    // badge draws a 12px-radius dot 12px right of the content area's end and 24px
                    // above the tab's vertical centre.
                    if (badge.getBadgeText().equals(tab.getText()) && badge.isBadgeVisible()) {
                        canvas.drawCircle(
                                tab.getX() + tab.getWidth()
                                        - tab.getPaddingRight() + 12,
                                tab.getY() + tab.getHeight() / 2 - 24,
                                12,
                                badgePaint);
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (gestureListener != null) {
            gestureListener.onTabFling(e1, e2, velocityX, velocityY);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        try {
            super.onMeasure(widthSpec, heightSpec);
        } catch (Exception e) {
        }

    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state passed in must be the SavedState from onSaveInstanceState. Only
        // currentPosition is restored; tabs are not rebuilt here.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.position;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.position = currentPosition;
        return savedState;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (gestureListener != null) {
            gestureListener.onTabScroll(e1, e2, distanceX, distanceY);
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets HorizontalScrollView handle the same touch, so gestures are
        // observed without blocking scrolling or tab clicks.
        gestureDetector.onTouchEvent(event);
        return false;
    }

    public void setAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
    }

    /**
     * false moves bold from currentPosition to nextPosition; true does the reverse.
     * selectedPosition is left alone, because onPageSelected maintains it.
     */
    void setBoldText(boolean boldText) {
        if (boldText) {
            setTabBold(scrollPosition.currentPosition, true);
            setTabBold(scrollPosition.nextPosition, false);
        } else {
            setTabBold(scrollPosition.currentPosition, false);
            setTabBold(scrollPosition.nextPosition, true);
        }
    }

    /**
     * A ColorStateList set through setTextColorResource takes priority; otherwise tabs get the
     * unselected colour.
     */
    void setDefaultColor(TextView tab) {
        try {
            if (textColorStateList != null) {
                tab.setTextColor(textColorStateList);
            } else {
                tab.setTextColor(tabUnSelTextColor);
            }
        } catch (Exception e) {
        }

    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public void setGestureListener(TabGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setOnAddTabListener(OnAddTabListener addTabListener) {
        this.addTabListener = addTabListener;
    }

    public void setOnPageChangeListener(
            ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnPagerChangeByPagerScrollListener(OnPagerScrollListener onPagerScrollListener) {
        this.pagerScrollListener = onPagerScrollListener;
    }

    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public void setSelTextColor(int tabSelTextColor) {
        this.tabSelTextColor = tabSelTextColor;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public void setTabBackground(int resId) {
        this.tabBackgroundRes = resId;
    }

    public void setTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColorRes = resId;
        updateTabStyles();
    }

    public void setTextColorResource(ColorStateList color) {
        this.textColorStateList = color;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setUnSelTextColor(int tabUnSelTextColor) {
        this.tabUnSelTextColor = tabUnSelTextColor;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public void setUnderlineHeight(int underlineLineHeightPx) {
        this.underlineHeight = underlineLineHeightPx;
        invalidate();
    }

    /**
     * The pager must already have an adapter, otherwise this throws IllegalStateException. The
     * forwarder is registered before tabs are built. Passing null only clears the reference.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;

        if (viewPager != null) {
            if (viewPager.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            viewPager.addOnPageChangeListener(pageChangeForwarder);
            populateTabs();
        }

    }

    public interface OnAddTabListener {
        void onAddTab(View tab, int position);
    }

    public interface OnPagerScrollListener {
        void onPagerScrolled(int position);
    }

    /**
     * index is the page before the click and nextIndex the clicked tab; the call happens before
     * the pager switches.
     */
    public interface OnTabClickListener {
        void onTabClick(View v, int index, int nextIndex);
    }

    public interface TabGestureListener {
        public boolean onTabFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        public boolean onTabScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    }

    /**
     * For adapters implementing this, a non-null createTabView result is used as the tab;
     * otherwise a non-empty getTabTitle is used as an icon image URL.
     */
    public interface TabViewProvider {
        public TextView createTabView(Context context, int position);

        public String getTabTitle(int position);
    }

    /**
     * Result of computeIndicatorBounds: centre x plus left and right x of the stretched indicator,
     * in the strip's content coordinates.
     */
    class IndicatorBounds {
        public float center;
        public float leftEdge;
        public float rightEdge;
    }

    /**
     * Receives each ViewPager callback, updates the strip first, then passes the same callback to
     * pageChangeListener if one is set.
     */
    class PageChangeForwarder implements ViewPager.OnPageChangeListener {
        PageChangeForwarder() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is ViewPager's idle state: once a swipe settles, the strip scrolls to the
            // final page's tab.
            if (state == 0) {
                scrollToTab(viewPager.getCurrentItem(), 0);
            }

            ViewPager.OnPageChangeListener localOnPageChangeListener = pageChangeListener;
            if (localOnPageChangeListener != null)
                localOnPageChangeListener.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // scrollPosition is updated before anything reads it, because updateBoldText and the
            // invalidated onDraw use its current and next indexes.
            scrollPosition.updatePosition(position, positionOffset, positionOffsetPixels);

            currentPosition = position;
            PagerSlidingTabStrip.this.currentPositionOffset = positionOffset;


            // Non-centring mode follows the finger: offset 0.25 on a 200px tab scrolls 50px
            // further than the tab's left edge.
            if (scrollToCenter == false && tabsContainer.getChildAt(position) != null) {
                final int offset = (int) (tabsContainer.getChildAt(position).getWidth() * positionOffset);
                scrollToTab(position, offset);
            }

            invalidate();

            updateBoldText();

            ViewPager.OnPageChangeListener localOnPageChangeListener = pageChangeListener;
            if (localOnPageChangeListener != null)
                localOnPageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            // In centring mode the strip moves only on selection, not while the pager is
            // scrolling.
            if (scrollToCenter) {
                scrollToTab(position, 0);
            }
            tabsContainer.getChildAt(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
            // 手指左右滑动ViewPager，选中新page
            if (pagerScrollListener != null && !tabClickPending) {
                // Only swipes reach pagerScrollListener. A click that changed page set
                // tabClickPending, which is cleared next so the following swipe is reported.
                pagerScrollListener.onPagerScrolled(position);
            }
            tabClickPending = false;
            // Bold moves to the new page and the old selected tab is reset; selecting the same
            // position again changes nothing.
            if (position != selectedPosition) {
                setTabBold(position, true);
                setTabBold(selectedPosition, false);
                selectedPosition = position;
            }


        }
    }

    /**
     * Tracks which tab a swipe is leaving (currentPosition) and which it is heading to
     * (nextPosition). ViewPager reports the left-hand page as position, so swiping back from page
     * 3 arrives as position 2 with an offset near 1; this class turns that into current 3, next 2.
     */
    public class ScrollPosition {
        float positionOffset = 0;
        int lastPosition, currentPosition = 0, nextPosition = 0;

        public ScrollPosition() {
            positionOffset = 0;
            lastPosition = 0;
        }

        void updatePosition(int newPosition, float newPositionOffset,
                            int positionOffsetPixels) {
            // At rest the pair resets to this page and the one after it, which may be one past the
            // last tab.
            if (newPositionOffset == 0) {
                currentPosition = newPosition;
                nextPosition = newPosition + 1;
                positionOffset = 0;
            } else {
                // A newly reported position starts a new direction decision.
                if (lastPosition != newPosition) {
                    lastPosition = newPosition;
                    positionOffset = 0;
                }
                // The first non-zero offset fixes the direction, which holds until the offset
                // returns to 0 or the position changes, so later offsets crossing 0.5 do not flip
                // it.
                if (positionOffset == 0) {
                    // A first offset above 0.5 means the drag began on the right-hand page: page 3
                    // dragged toward 2 reports position 2 with offset about 0.95, giving current
                    // 3, next 2.
                    if (newPositionOffset > 0.5) {
                        nextPosition = newPosition;
                        currentPosition = nextPosition + 1;
                    } else {
                        currentPosition = newPosition;
                        nextPosition = currentPosition + 1;
                    }
                    positionOffset = newPositionOffset;
                }
            }

        }

    }

    /**
     * Adds the current position to the view's saved state; the position is written after the super
     * state.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public PagerSlidingTabStrip.SavedState createFromParcel(
                    Parcel in) {
                return new SavedState(in);
            }

            @Override
            public PagerSlidingTabStrip.SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        int position;

        SavedState(Parcel parcel) {
            super(parcel);
            // The read order must mirror writeToParcel: super state first, then position.
            position = parcel.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(position);
        }
    }
}
