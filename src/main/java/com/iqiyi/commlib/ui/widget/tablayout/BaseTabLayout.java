/*
 * Holds the style fields and tab state that the subclass uses when it builds and styles its tab
 * views, and draws the indicator itself. setCurrentTab snaps the indicator under one tab, while
 * onTabScrolled, when damping is on, moves it part way toward the next tab; onDraw then blends the
 * two tabs' edges. Positions outside 0 to tabCount - 1 are ignored, so tabCount must be set before
 * either call has any effect.
 */
package com.iqiyi.commlib.ui.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs (made by the subclass into tabsContainer) with a line under the current one. While
 * the indicator is damped it follows a pager's scrolling between tabs; otherwise it moves only when
 * the tab changes. A disabled layout blocks taps on its tabs.
 */
public abstract class BaseTabLayout extends FrameLayout {
    protected Context context;
    protected LinearLayout tabsContainer;
    protected int tabCount;
    protected int currentTab;
    protected OnTabSelectListener tabSelectListener;

    protected int iconGravity = Gravity.TOP;
    protected boolean iconVisible = true;
    protected float iconWidth;
    protected float iconHeight;
    protected float iconMargin;
    protected int tabBackgroundColor = Color.TRANSPARENT;
    protected float tabPadding;
    protected boolean tabSpaceEqual = true;
    protected float tabWidth;
    protected int textSelectColor = Color.WHITE;
    protected int textUnselectColor = 0xAAFFFFFF;
    protected float textSize;
    protected boolean textAllCaps;
    protected boolean textBold;

    boolean indicatorDamping = true;
    /** The tab that the indicator leaves while a pager scrolls, and how far it has gone to the next. */
    int indicatorPosition;
    float indicatorOffset;
    final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final float indicatorHeight;

    public BaseTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Sizes are given in dp and scaled by the display density; the text size uses
        // scaledDensity so it follows the user's font scale.
        float density = context.getResources().getDisplayMetrics().density;
        tabPadding = 10 * density;
        iconMargin = 2.5f * density;
        textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        indicatorHeight = 2 * density;
        // The paint is coloured once here from the default selected text colour.
        indicatorPaint.setColor(textSelectColor);
        // FrameLayout skips onDraw by default; without this the indicator is never drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        // The subclass adds its tab views to this container, and onDraw reads their bounds by
        // child index, so child i must be tab i.
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract void buildTabs();

    public abstract void updateTabSelection(int position);

    public abstract void addTabView(int position, View tabView);

    public abstract void updateTabStyles();

    public abstract TextView getTitleView(int tabPosition);

    public boolean isInvalidPosition(int position) {
        return position < 0 || position >= tabCount;
    }

    public void setCurrentTab(int position) {
        if (isInvalidPosition(position)) {
            return;
        }
        // The offset is reset so the indicator sits exactly under the chosen tab, not between
        // tabs.
        currentTab = position;
        indicatorPosition = position;
        indicatorOffset = 0;
        updateTabSelection(position);
        invalidate();
    }

    /** A pager's scroll from the tab at position toward the next one. */
    public void onTabScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With damping off, pager scrolls are ignored and the indicator moves only through
        // setCurrentTab.
        if (!indicatorDamping || isInvalidPosition(position)) {
            return;
        }
        indicatorPosition = position;
        // Example: position 1 with offset 0.25 draws the indicator a quarter of the way from tab 1
        // toward tab 2.
        indicatorOffset = positionOffset;
        invalidate();
    }

    public boolean isClickBlocked() {
        return !isEnabled();
    }

    public boolean isIndicatorDamping() {
        return indicatorDamping;
    }

    public void setIndicatorDamping(boolean indicatorDamping) {
        this.indicatorDamping = indicatorDamping;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        tabSelectListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when there are no tabs or the position is out of range.
        View tab = isInvalidPosition(indicatorPosition) ? null : tabsContainer.getChildAt(indicatorPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(indicatorPosition + 1);
        // On the last tab there is no next child, so the indicator stays under that tab.
        if (indicatorOffset > 0 && next != null) {
            // Example: tab 1 spans 100 to 200, tab 2 spans 200 to 320, offset 0.5: left becomes
            // 150 and right becomes 260.
            left += (next.getLeft() - left) * indicatorOffset;
            right += (next.getRight() - right) * indicatorOffset;
        }
        // The indicator runs along the bottom edge of the layout, indicatorHeight tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
