/*
 * Handles clicks on the big-eye tab by switching the dialog out of mopi mode, routed through
 * ViewClickAspect. onClick wraps this listener, the view and a fresh join point in a
 * BigEyeClickClosure and passes it to aroundDebouncedOnClick. The join point is built from the
 * static part made once in the class initializer. Running the closure calls onClickAdvice, which
 * calls setMopi(false). A finally block then reports the join point to the aspect's onClick, even
 * if that call throws.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BigEyeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final RecordBeautyDialogFragment fragment;
    
    BigEyeClickListener(final RecordBeautyDialogFragment fragment) {
        this.fragment = fragment;
    }
    
    private static void initPointcut() {
        final Factory joinPointFactory = new Factory("RecordOperateDialogFragment.java", BigEyeClickListener.class);
        BigEyeClickListener.joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.dialog.RecordOperateDialogFragment$6", "android.view.View", "v", "", "void"), 354);
    }
    
    static final void onClickAdvice(final BigEyeClickListener bigEyeClickListener, final View view, final JoinPoint joinPoint) {
        try {
            bigEyeClickListener.fragment.setMopi(false);
        }
        finally {
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }
    
    @Override
    public void onClick(final View view) {
        final JoinPoint joinPoint = Factory.makeJP(BigEyeClickListener.joinPointStaticPart, this, this, view);
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new BigEyeClickClosure(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
    }
    
    static {
        initPointcut();
    }
}
