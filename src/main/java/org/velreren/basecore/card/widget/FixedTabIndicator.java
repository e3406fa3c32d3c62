package org.velreren.basecore.card.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Shows tabs in one row sharing the width. Selection is done by each tab's click listener.
 */
public class FixedTabIndicator extends LinearLayout implements TabIndicator {
    public LayoutParams childParams;
    public int selectedIndex;
    public OnTabSelectedListener tabSelectedListener;
    public TabItem selectedTab;

    public FixedTabIndicator(Context context) {
        super(context);
        // -1 means no tab is selected.
        this.selectedIndex = -1;
        initLayoutParams(context);
    }

    public FixedTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.selectedIndex = -1;
        initLayoutParams(context);
    }

    public FixedTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.selectedIndex = -1;
        initLayoutParams(context);
    }

    @TargetApi(21)
    public FixedTabIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.selectedIndex = -1;
        initLayoutParams(context);
    }

    @Override
    public void clearTabs() {
        this.selectedIndex = -1;
        removeAllViews();
    }

    public void initLayoutParams(Context context) {
        // WRAP_CONTENT width and MATCH_PARENT height, with weight 1 so every tab gets an equal
        // share of the row.
        this.childParams = new LayoutParams(-2, -1);
        this.childParams.weight = 1.0f;
    }

    @Override
    public void addTab(TabItem tab) {
        // The index is the child count before adding, so it is this tab's position at add time.
        tab.setOnClickListener(new FixedTabIndicator$1(this, getChildCount(), tab));
        addView(tab, this.childParams);
    }

    @Override
    public void setOnTabSelectedListener(OnTabSelectedListener selectedListener) {
        this.tabSelectedListener = selectedListener;
    }

    @Override
    public void setSelectedTab(int index) {
        // Goes through performClick, so the tab listeners and the pingback run as for a user tap.
        if (index != this.selectedIndex && index < getChildCount()) {
            getChildAt(index).performClick();
        }
    }
}
