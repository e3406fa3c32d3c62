package org.velreren.basecore.card.widget;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for one scrolling tab. Its body runs through PingbackAspect.aroundClick.
 */
class SimpleTabIndicator$1 implements View.OnClickListener {
    static JoinPoint.StaticPart ajc$anno$0;
    SimpleTabIndicator indicator;
    TabIndicator.TabItem tab;

    static {
        ajc$preClinit();
    }

    SimpleTabIndicator$1(SimpleTabIndicator indicator, TabIndicator.TabItem tabItem) {
        this.indicator = indicator;
        this.tab = tabItem;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SimpleTabIndicator.java", SimpleTabIndicator$1.class);
        ajc$anno$0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.velreren.basecore.card.widget.SimpleTabIndicator$1", "android.view.View", "v", "", "void"), 55);
    }

    static final void onClick_aroundBody0(SimpleTabIndicator$1 listener, View v, JoinPoint thisJoinPoint) {
        try {
            // itemClickListener fires only when selectTab reports a change, so tapping the
            // selected tab again notifies nobody.
            if (listener.indicator.selectTab(listener.tab) && listener.indicator.itemClickListener != null) {
                listener.indicator.itemClickListener.onItemClick(listener.tab, listener.indicator.selectedIndex);
            }
        } finally {
            // Runs even if a listener throws.
            PingbackAspect.aspectOf().afterClick(thisJoinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        // The body is not called directly. This listener, the view and the join point are passed
        // to aroundClick instead.
        JoinPoint joinPoint = Factory.makeJP(ajc$anno$0, SimpleTabIndicator$1.this, SimpleTabIndicator$1.this, v);
        PingbackAspect aspectOf = PingbackAspect.aspectOf();
        ProceedingJoinPoint linkClosureAndJoinPoint = new SimpleTabClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
        aspectOf.aroundClick(linkClosureAndJoinPoint);
    }
}
