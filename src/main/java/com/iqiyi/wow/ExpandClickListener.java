/*
 * Click listener for the expand label of ExpandTextView, whose click body runs through
 * ViewClickAspect. onClick builds a join point from a shared static part, packs the listener, view
 * and join point into a closure, and passes it to aroundDebouncedOnClick. If the aspect runs the
 * closure, expandOnClick expands the text view using its stored full text and then reports the
 * join point back to the aspect.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by all instances of this listener.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoint();
    }

    final ExpandTextView expandTextView;

    ExpandClickListener(final ExpandTextView expandTextView) {
        this.expandTextView = expandTextView;
    }

    private static void initJoinPoint() {
        Factory joineFactory = new Factory("ExpandTextView.java", ExpandClickListener.class);
        joinPointStaticPart = joineFactory.makeSJP("method-execution", joineFactory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.view.ExpandTextView$1", "android.view.View", "v", "", "void"), 86);
    }

    static final void expandOnClick(ExpandClickListener listener, View v, JoinPoint joinPoint) {
        try {
            listener.expandTextView.setExpandText2(listener.expandTextView.fullText);
        } finally {
            // In finally, so the aspect is notified even when setExpandText2 throws.
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    @Override
    public void onClick(final View v) {
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
        ViewClickAspect instance = ViewClickAspect.getInstance();
        // ExpandClickAdvice.run reads this array by position, so the listener, view and join point
        // must stay at indices 0, 1 and 2.
        Object[] objArr = new Object[3];
        objArr[0] = this;
        View view = v;
        objArr[1] = view;
        objArr[2] = joinPoint;
        instance.aroundDebouncedOnClick(new ExpandClickAdvice(objArr).linkClosureAndJoinPoint(69648));
    }
}
