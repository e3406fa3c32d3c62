/*
 * Click listener for the collapse label of ExpandTextView, whose click body runs through
 * ViewClickAspect. onClick builds a join point from a shared static part, packs the listener, view
 * and join point into a closure, and hands the closure to aroundDebouncedOnClick. Whether and when
 * the closure runs is up to that aspect method; if it runs, collapseOnClick re-collapses the text
 * view to its stored full text and then reports the join point back to the aspect.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CollapseClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by every instance, so it is set before any
     * click arrives.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoint();
    }

    final ExpandTextView expandTextView;

    CollapseClickListener(final ExpandTextView expandTextView) {
        this.expandTextView = expandTextView;
    }

    private static void initJoinPoint() {
        Factory joineFactory = new Factory("ExpandTextView.java", CollapseClickListener.class);
        joinPointStaticPart = joineFactory.makeSJP("method-execution", joineFactory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.view.ExpandTextView$2", "android.view.View", "v", "", "void"), 101);
    }

    static final void collapseOnClick(CollapseClickListener listener, View v, JoinPoint joinPoint) {
        try {
            listener.expandTextView.setCloseText(listener.expandTextView.fullText);
        } finally {
            // Placed in finally so the aspect is told about the click even when setCloseText
            // throws.
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    @Override
    public void onClick(final View v) {
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
        ViewClickAspect instance = ViewClickAspect.getInstance();
        // Order is fixed: CollapseClickAdvice.run casts index 0 to the listener, 1 to the view and
        // 2 to the join point, so reordering causes a ClassCastException.
        Object[] objArr = new Object[3];
        objArr[0] = this;
        View view = v;
        objArr[1] = view;
        objArr[2] = joinPoint;
        instance.aroundDebouncedOnClick(new CollapseClickAdvice(objArr).linkClosureAndJoinPoint(69648));
    }
}
