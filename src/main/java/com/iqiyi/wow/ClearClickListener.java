/*
 * Handles taps on the search field's clear button through the click aspect. onClick builds a join
 * point from a shared static part, wraps the listener, view and join point in a closure, and
 * passes it to aroundClick. The closure then calls onClickBody.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClearClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final CircleSearchFragment fragment;

    static {
        initStaticPart();
    }

    ClearClickListener(CircleSearchFragment fragment) {
        this.fragment = fragment;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("CircleSearchFragment.java", ClearClickListener.class);
        // Built once when the class loads and reused for every click.
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.circle.CircleSearchFragment$2",
                        "android.view.View", "v", "", "void"), 98);
    }

    /**
     * Empties the query and list, then reopens the keyboard for a new query. There is no catch, so
     * an exception propagates after afterClick runs in finally.
     */
    static final void onClickBody(ClearClickListener listener, View v, JoinPoint joinPoint) {
        try {
            listener.fragment.resetSearch();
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
        aspect.aroundClick(new ClearClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
