/*
 * Handles clicks on the mopi tab by switching the dialog into mopi mode, routed through
 * ViewClickAspect. onClick wraps this listener, the view and a fresh join point in a
 * MopiClickClosure and passes it to aroundDebouncedOnClick. The join point is built from the
 * static part made once in the class initializer. Running the closure calls onClickAdvice, which
 * calls setMopi(true). A finally block then reports the join point to the aspect's onClick, even
 * if that call throws.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MopiClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final RecordBeautyDialogFragment fragment;
    
    MopiClickListener(final RecordBeautyDialogFragment fragment) {
        this.fragment = fragment;
    }
    
    private static void initPointcut() {
        final Factory joinPointFactory = new Factory("RecordOperateDialogFragment.java", MopiClickListener.class);
        MopiClickListener.joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.dialog.RecordOperateDialogFragment$5", "android.view.View", "v", "", "void"), 348);
    }
    
    static final void onClickAdvice(final MopiClickListener mopiClickListener, final View view, final JoinPoint joinPoint) {
        try {
            mopiClickListener.fragment.setMopi(true);
        }
        finally {
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }
    
    @Override
    public void onClick(final View view) {
        final JoinPoint joinPoint = Factory.makeJP(MopiClickListener.joinPointStaticPart, this, this, view);
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new MopiClickClosure(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
    }
    
    static {
        initPointcut();
    }
}
