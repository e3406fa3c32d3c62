/*
 * Handles the search button of the circle list. If the fragment has a pageListener, it reports a
 * true result with "CircleSearchPage" to it, then it sends a search click pingback. As with the
 * other circle listeners, onClick builds a join point and passes the call through ClickAspect,
 * whose closure runs performClick. The finally block keeps afterOnClick running even when the
 * listener or the pingback throws.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CircleSearchClickListener implements View.OnClickListener {



    final CircleListFragment fragment;
    CircleSearchClickListener(CircleListFragment circleDetailListFragment) {
        this.fragment = circleDetailListFragment;
    }

    @Override
    public void onClick(View v) {
        // The click runs through the click aspect, which then calls performClick
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
        ClickAspect clickAspect = ClickAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        clickAspect.aroundOnClick(new CircleSearchClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void performClick(CircleSearchClickListener itemClickListener, View view, JoinPoint joinPoint) {
        try {
            // With no listener set nothing is reported, but the pingback is still sent.
            if (itemClickListener.fragment.pageListener != null) {
                itemClickListener.fragment.pageListener.onResult(true,"CircleSearchPage");
            }
            // ce and rpage come from the base activity, and each is sent as null when the fragment
            // has none.
            PingbackSender.sendClickPingback(itemClickListener.fragment.getBaseActivity() == null ? null : itemClickListener.fragment.getBaseActivity().getCe(),
                    itemClickListener.fragment.getBaseActivity() != null ? itemClickListener.fragment.getBaseActivity().getRpage() : null, "top_line", "search");
        } finally {
            ClickAspect.aspectOf().afterOnClick(joinPoint);
        }
    }



    /**
     * Set once by the static initializer, and reused by every onClick to make its join point.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;


    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("CircleListFragment.java", CircleSearchClickListener.class);
        joinPointStaticPart = joinPointFactory.makeSJP("method-execution",
                joinPointFactory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.circle.CircleListFragment$1", "android.view.View", "v", "", "void"), 67);
    }
}
