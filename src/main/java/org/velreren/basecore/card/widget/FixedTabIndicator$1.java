package org.velreren.basecore.card.widget;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for one fixed tab. Its body runs wrapped by PingbackAspect.
 */
class FixedTabIndicator$1 implements View.OnClickListener {
    static JoinPoint.StaticPart ajc$anno$0;
    FixedTabIndicator indicator;
    int index;
    TabIndicator.TabItem tab;

    static {
        ajc$preClinit();
    }

    FixedTabIndicator$1(FixedTabIndicator indicator, int index, TabIndicator.TabItem tabItem) {
        this.indicator = indicator;
        this.index = index;
        this.tab = tabItem;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FixedTabIndicator.java", FixedTabIndicator$1.class);
        // Static join point describing onClick, built once when the class loads.
        ajc$anno$0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.velreren.basecore.card.widget.FixedTabIndicator$1", "android.view.View", "v", "", "void"), 54);
    }

    /**
     * A click on the already selected index does nothing. Otherwise the old tab is deselected and
     * onTabUnselected fires before the new tab is selected and onTabSelected fires.
     */
    static final void onClick_aroundBody0(FixedTabIndicator$1 listener, View v, JoinPoint thisJoinPoint) {
        try {
            if (listener.indicator.selectedIndex != listener.index) {
                listener.indicator.selectedIndex = listener.index;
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
            // Runs even if a listener throws.
            PingbackAspect.aspectOf().afterClick(thisJoinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        // The selection logic is not called directly. This listener, the view and the join point
        // are handed to PingbackAspect.aroundClick.
        JoinPoint joinPoint = Factory.makeJP(ajc$anno$0, FixedTabIndicator$1.this, FixedTabIndicator$1.this, v);
        PingbackAspect aspectOf = PingbackAspect.aspectOf();
        ProceedingJoinPoint linkClosureAndJoinPoint = new FixedTabClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
        aspectOf.aroundClick(linkClosureAndJoinPoint);
    }
}
