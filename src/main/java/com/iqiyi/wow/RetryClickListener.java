/*
 * Handles taps on the search page's error view through the click aspect. onClick builds a join
 * point from a static part made once at class load, packs the listener, view and join point into a
 * closure, and passes it to aroundClick. The closure calls onClickBody, which reruns the search.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RetryClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final CircleSearchFragment fragment;

    static {
        initStaticPart();
    }

    RetryClickListener(CircleSearchFragment fragment) {
        this.fragment = fragment;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("CircleSearchFragment.java", RetryClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.circle.CircleSearchFragment$5",
                        "android.view.View", "v", "", "void"), 146);
    }

    /**
     * Repeats the search with the fragment's current query and pageIndex. afterClick runs in
     * finally even if the search throws, and the exception still propagates.
     */
    static final void onClickBody(RetryClickListener listener, View v, JoinPoint joinPoint) {
        try {
            listener.fragment.searchCircles();
        } finally {
            ClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the click aspect
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.aroundClick(new RetryClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
