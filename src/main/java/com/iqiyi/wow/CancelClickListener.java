/*
 * Handles taps on the search page's cancel button by routing them through the click aspect.
 * onClick builds a join point from a shared static part, packs the listener, view and join point
 * into a closure, and hands the closure to aroundClick. The closure then calls onClickBody, which
 * closes the page and reports afterClick.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every click; it describes the execution
     * of an onClick(View) method.
     */
    private static JoinPoint.StaticPart staticPart = null;

    final CircleSearchFragment fragment;

    static {
        initStaticPart();
    }

    CancelClickListener(CircleSearchFragment fragment) {
        this.fragment = fragment;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("CircleSearchFragment.java", CancelClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.circle.CircleSearchFragment$3",
                        "android.view.View", "v", "", "void"), 106);
    }

    /**
     * Errors from popping the back stack or resetting are only printed, and afterClick runs in
     * finally, so the aspect sees the end of every click.
     */
    static final void onClickBody(CancelClickListener listener, View v, JoinPoint joinPoint) {
        try {
            listener.fragment.getFragmentManager().popBackStack();
            listener.fragment.resetSearch();
            listener.fragment.toggleKeyboard(false);
        } catch (Exception e) {
            e.printStackTrace();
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
        aspect.aroundClick(new CancelClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
