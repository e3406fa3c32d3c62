/*
 * Row of tabs sharing the width equally, where selection changes only through a tab's click:
 * addTab gives each tab a listener holding its index, and setSelectedTab performs that click. Each
 * click is passed to PingbackAspect.aroundClick, and the selection body always ends with
 * PingbackAspect.afterClick. Selecting a tab deselects the previous one and reports the unselect
 * before the select.
 */
package org.velreren.basecore.card.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.view.View;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FixedTabIndicator extends LinearLayout implements TabIndicator {
    public LayoutParams childParams;
    /**
     * -1 until a tab is selected and again after clearTabs; compared with each listener's stored
     * index.
     */
    public int selectedIndex;
    public OnTabSelectedListener tabSelectedListener;
    public TabItem selectedTab;

    public FixedTabIndicator(Context context) {
        super(context);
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
        // WRAP_CONTENT width and MATCH_PARENT height, but weight 1 gives each tab an equal share
        // of the free width; one object is shared by every added tab.
        this.childParams = new LayoutParams(-2, -1);
        this.childParams.weight = 1.0f;
    }

    @Override
    public void addTab(TabItem tab) {
        // The index is the child count before adding, so tabs are numbered 0, 1, 2 in add order;
        // after clearTabs numbering restarts at 0.
        tab.setOnClickListener(new TabClickListener(this, getChildCount(), tab));
        addView(tab, this.childParams);
    }

    @Override
    public void setOnTabSelectedListener(OnTabSelectedListener selectedListener) {
        this.tabSelectedListener = selectedListener;
    }

    @Override
    public void setSelectedTab(int index) {
        // Goes through performClick so a selection made in code runs the same listener and
        // pingback path as a tap.
        if (index != this.selectedIndex && index < getChildCount()) {
            getChildAt(index).performClick();
        }
    }

    static class TabClickListener implements View.OnClickListener {
        static JoinPoint.StaticPart ajc$anno$0;
        FixedTabIndicator indicator;
        int index;
        TabIndicator.TabItem tab;

        static {
            ajc$preClinit();
        }

        TabClickListener(FixedTabIndicator indicator, int index, TabIndicator.TabItem tabItem) {
            this.indicator = indicator;
            this.index = index;
            this.tab = tabItem;
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("FixedTabIndicator.java", TabClickListener.class);
            ajc$anno$0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.velreren.basecore.card.widget.FixedTabIndicator$1", "android.view.View", "v", "", "void"), 54);
        }

        static final void onClick_aroundBody0(TabClickListener listener, View v, JoinPoint thisJoinPoint) {
            try {
                // A click on the already selected tab changes nothing and fires no callbacks.
                if (listener.indicator.selectedIndex != listener.index) {
                    listener.indicator.selectedIndex = listener.index;
                    // On the first selection there is no previous tab, so only onTabSelected
                    // fires.
                    if (listener.indicator.selectedTab != null) {
                        listener.indicator.selectedTab.setSelected(false);
                        if (listener.indicator.tabSelectedListener != null) {
                            listener.indicator.tabSelectedListener.onTabUnselected(listener.indicator.selectedTab);
                        }
                    }
                    listener.tab.setSelected(true);
                    listener.indicator.selectedTab = listener.tab;
                    if (listener.indicator.tabSelectedListener != null) {
                        listener.indicator.tabSelectedListener.onTabSelected(listener.tab, listener.index);
                    }
                }
            } finally {
                // Runs whether or not the selection code throws.
                PingbackAspect.aspectOf().afterClick(thisJoinPoint);
            }
        }

        @Override
        public void onClick(View v) {
            // Hands the click to PingbackAspect.aroundClick as a closure holding this listener,
            // the view and the join point.
            JoinPoint joinPoint = Factory.makeJP(ajc$anno$0, TabClickListener.this, TabClickListener.this, v);
            PingbackAspect aspectOf = PingbackAspect.aspectOf();
            ProceedingJoinPoint linkClosureAndJoinPoint = new FixedTabClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
            aspectOf.aroundClick(linkClosureAndJoinPoint);
        }
    }
}
