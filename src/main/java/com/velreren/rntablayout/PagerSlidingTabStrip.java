/*
 * Keeps a scrollable row of tabs in step with an optional ViewPager and draws an indicator bar
 * under the current tab. Tabs live in a horizontal RadioGroup, and a tab's index there is its
 * position. Changes reach selectTab in two ways: a page change calls it through pageListener, and
 * a tab click either turns the pager, so the page change arrives later, or calls selectTab
 * directly. selectTab scrolls the tab into view, redraws the indicator and tells the listener. The
 * indicator is painted in onDraw from currentPosition and the indicator fields, and each setter
 * invalidates so the bar is redrawn.
 */
package com.velreren.rntablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

/**
 * A horizontal row of tabs with an indicator line under the current one, kept in step with a
 * ViewPager: a click on a tab or a page change selects the tab and tells the listener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(View v, int pos);
    }

    /**
     * The container of the tabs; the index of each child here is the position used by the pager,
     * currentPosition and the listener.
     */
    protected RadioGroup tabsContainer;
    protected ViewPager pager;
    /**
     * Not range-checked. An index with no child makes getChildAt return null, so scrolling and the
     * indicator are skipped.
     */
    protected int currentPosition;
    OnTabSelectedListener onTabSelectedListener;

    final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int indicatorColor = 0xFF0BBE06;
    int indicatorGradientStartColor, indicatorGradientStopColor;
    boolean indicatorGradient;
    /**
     * mIndicatorBottom lifts the bar this many pixels above the strip's bottom edge.
     */
    int indicatorHeight, indicatorWidth, mIndicatorBottom;
    boolean shouldExpand, selectTabToCenter;

    /**
     * Kept in a field so setViewPager can remove this same instance from the previous pager.
     */
    final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public PagerSlidingTabStrip(Context context) {
        super(context);
        // Stretches the container to the strip's width, which the weight-1 tabs of updateExpand
        // need in order to share it.
        setFillViewport(true);
        // Without this the strip might skip onDraw and never paint the indicator.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new RadioGroup(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Defaults the bar to 2 dp, rounded, e.g. 6 px at density 3 or 3 px at density 1.5.
        indicatorHeight = Math.round(2 * context.getResources().getDisplayMetrics().density);
    }

    public RadioGroup getTabsContainer() {
        return tabsContainer;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Unlike selectTab, this moves the selection without calling the listener.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        scrollToCurrent();
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
    }

    /** Adds a tab at index; a click on it selects it and turns the pager to it. */
    public void addTabToContainer(int index, final View tab) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read at click time, so the click stays right after tabs are
                // inserted or removed.
                int pos = tabsContainer.indexOfChild(v);
                if (pager != null && pos >= 0) {
                    int before = pager.getCurrentItem();
                    pager.setCurrentItem(pos);
                    // If the page really changed, pageListener will call selectTab, so returning
                    // here stops the listener from being told twice. If the pager stayed, for
                    // example on a click of the tab already shown, the tab is selected directly.
                    if (pager.getCurrentItem() != before) {
                        return;
                    }
                }
                selectTab(pos);
            }
        });
        tabsContainer.addView(tab, index);
        // The new tab must get the current expand weight too.
        updateExpand();
    }

    /** Makes pos the current tab and tells the listener, with the tab's view. */
    protected void selectTab(int pos) {
        currentPosition = pos;
        scrollToCurrent();
        invalidate();
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(tabsContainer.getChildAt(pos), pos);
        }
    }

    void scrollToCurrent() {
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        // Centring example: a tab at left 300 and 100 wide in a 400-wide strip scrolls to 300 -
        // 150 = 150. Without centring the tab is brought to the left edge. Math.max stops early
        // tabs from asking for a negative scroll.
        int x = selectTabToCenter ? tab.getLeft() - (getWidth() - tab.getWidth()) / 2 : tab.getLeft();
        smoothScrollTo(Math.max(0, x), 0);
    }

    void updateExpand() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            // The cast holds because a RadioGroup gives its children RadioGroup.LayoutParams,
            // which extend LinearLayout.LayoutParams. Tabs with no params yet are skipped.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
            if (lp != null) {
                lp.weight = shouldExpand ? 1 : 0;
                tab.setLayoutParams(lp);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null || indicatorHeight <= 0) {
            return;
        }
        // A fixed indicatorWidth is centred under the tab, e.g. a tab at left 100 and 120 wide
        // with width 40 draws from 140 to 180. Otherwise the bar is as wide as the tab.
        float width = indicatorWidth > 0 ? indicatorWidth : tab.getWidth();
        float left = tab.getLeft() + (tab.getWidth() - width) / 2;
        float bottom = getHeight() - mIndicatorBottom;
        // The gradient spans the bar's own x range, so it moves with the bar. A null shader
        // returns the paint to the solid colour.
        indicatorPaint.setShader(indicatorGradient ? new LinearGradient(left, 0, left + width, 0,
                indicatorGradientStartColor, indicatorGradientStopColor, Shader.TileMode.CLAMP) : null);
        // While a shader is set it decides the bar's colours; only the alpha of this colour still
        // applies.
        indicatorPaint.setColor(indicatorColor);
        canvas.drawRect(left, bottom - indicatorHeight, left + width, bottom, indicatorPaint);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        // Whichever is called last wins: a solid colour turns the gradient off, and either
        // gradient colour turns it back on.
        indicatorGradient = false;
        invalidate();
    }

    public void setIndicatorGradientStartColor(int color) {
        indicatorGradientStartColor = color;
        indicatorGradient = true;
        invalidate();
    }

    public void setIndicatorGradientStopColor(int color) {
        indicatorGradientStopColor = color;
        indicatorGradient = true;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    public void setmIndicatorBottom(int bottom) {
        mIndicatorBottom = bottom;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateExpand();
    }

    public void setSelectTabToCenter(boolean selectTabToCenter) {
        // Only affects the next scroll; the strip is not scrolled again now.
        this.selectTabToCenter = selectTabToCenter;
    }
}
