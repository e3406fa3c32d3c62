/*
 * Handles the cover editor's cancel button through AspectJ around advice. onClick builds a join
 * point, wraps itself, the view and that join point in a CoverCancelClosure, and hands it to
 * ViewClickAspect.aroundDebouncedOnClick, which decides whether the closure runs. When the closure
 * runs, runCancelAction closes the picker and then reports the click back to the aspect.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CoverCancelClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final CoverChooseController controller;

    static {
        initJoinPoint();
    }

    CoverCancelClickListener(CoverChooseController controller) {
        this.controller = controller;
    }
    private static void initJoinPoint() {
        Factory factory = new Factory("CoverChooseController.java", CoverCancelClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.view.CoverChooseController$2", "android.view.View", "v", "", "void"), 173);
    }

    static final void runCancelAction(CoverCancelClickListener outerInstance, View clickButton, JoinPoint jp) {
        try {
            outerInstance.controller.showCoverPicker(false);
        }
        finally {
            // This sits in finally, so the aspect still hears about the click when closing the
            // picker throws.
            ViewClickAspect.getInstance().onClick(jp);
        }
    }

    @Override
    public void onClick(View view) {
        final JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        ViewClickAspect viewClickAspect = ViewClickAspect.getInstance();
        Object[] args = {this, view, joinPoint};
        viewClickAspect.aroundDebouncedOnClick(new CoverCancelClosure(args).linkClosureAndJoinPoint(69648));
    }
}
