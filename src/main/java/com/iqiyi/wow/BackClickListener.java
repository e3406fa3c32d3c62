/*
 * Handles clicks on the advance panel's back button by sliding the base panel back in, routed
 * through ViewClickAspect. onClick builds a join point from the static part made once in the class
 * initializer. It passes a ShowAdvanceClosure holding this listener, the view and that join point
 * to aroundDebouncedOnClick. When the closure runs, it calls onClickAdvice, which shows the base
 * scene with animation. A finally block then reports the join point to the aspect's onClick, even
 * if showing the scene throws.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final RecordBeautyDialogFragment fragment;
    
    BackClickListener(final RecordBeautyDialogFragment fragment) {
        this.fragment = fragment;
    }
    
    private static void initPointcut() {
        final Factory joinPointFactory = new Factory("RecordOperateDialogFragment.java", BackClickListener.class);
        BackClickListener.joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.dialog.RecordOperateDialogFragment$2", "android.view.View", "v", "", "void"), 212);
    }
    
    static final void onClickAdvice(final BackClickListener backClickListener, final View view, final JoinPoint joinPoint) {
        try {
            backClickListener.fragment.showBaseScene(true);
        }
        finally {
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }
    
    @Override
    public void onClick(final View view) {
        // A new join point is made for each click, with this listener as both this and target and
        // the clicked view as the only argument.
        final JoinPoint joinPoint = Factory.makeJP(BackClickListener.joinPointStaticPart, this, this, view);
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new ShowAdvanceClosure(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
    }
    
    static {
        initPointcut();
    }
}
