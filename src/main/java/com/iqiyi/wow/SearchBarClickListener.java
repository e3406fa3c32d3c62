/*
 * Handles taps on the search bar area through the click aspect. onClick builds a join point from a
 * static part made once at class load, packs the listener, view and join point into a closure, and
 * passes it to aroundClick. The closure calls onClickBody, which brings up the keyboard.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SearchBarClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final CircleSearchFragment fragment;

    static {
        initStaticPart();
    }

    SearchBarClickListener(CircleSearchFragment fragment) {
        this.fragment = fragment;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("CircleSearchFragment.java", SearchBarClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.circle.CircleSearchFragment$4",
                        "android.view.View", "v", "", "void"), 118);
    }

    /**
     * Only shows the keyboard for the search input. afterClick runs in finally, so the aspect sees
     * the end of the click even on failure.
     */
    static final void onClickBody(SearchBarClickListener listener, View v, JoinPoint joinPoint) {
        try {
            listener.fragment.toggleKeyboard(true);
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
        aspect.aroundClick(new SearchBarClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
