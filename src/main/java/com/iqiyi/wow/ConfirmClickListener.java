/*
 * Click handler for the seek bar view's confirm button, routed through ViewClickAspect. onClick
 * builds a join point from the static part prepared once in the class initializer. It packs
 * itself, the view and that join point into a ConfirmClickClosure and hands the closure to
 * aroundDebouncedOnClick. When the closure runs, onClickAdvice copies both seek bars' current
 * progress into the view's saved fields and passes them to the button listener.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ConfirmClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart staticPart = null;


    static {
        // Init the static part
        initJoinPoints();
    }

    final VideoSeekBarView videoSeekBarView;

    ConfirmClickListener(VideoSeekBarView videoSeekBarView) {
        this.videoSeekBarView = videoSeekBarView;

    }

    private static void initJoinPoints(){
        Factory factory = new Factory("VideoSeekBarView.java", ConfirmClickListener.class);

        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.iqiyi.news.videougc.view.VideoSeekBarView$6", "android.view.View", "v", "", "void"), 162
        );


    }

    static final void onClickAdvice(ConfirmClickListener outStatic, View v, JoinPoint jp){
        try {
            // These saved values are what a later cancel restores, so confirming fixes the new
            // restore point.
            outStatic.videoSeekBarView.originProgress = outStatic.videoSeekBarView.originSeekBar.getProgress();
            outStatic.videoSeekBarView.bgmProgress = outStatic.videoSeekBarView.bgmSeekBar.getProgress();
            if (outStatic.videoSeekBarView.btnClickListener != null) {
                outStatic.videoSeekBarView.btnClickListener.onConfirmClick(outStatic.videoSeekBarView.originProgress, outStatic.videoSeekBarView.bgmProgress);
            }
        } finally {
            // Runs in finally so the aspect is told of the click even if reading progress or the
            // listener throws.
            ViewClickAspect.getInstance().onClick(jp);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(staticPart, this,this, v);
        ViewClickAspect aspectOf = ViewClickAspect.getInstance();
        Object[] args = {this, v, jp};
        aspectOf.aroundDebouncedOnClick(new ConfirmClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
