package com.iqiyi.wow;

import android.view.View;

/**
 * Puts both bars back to the last committed pair and reports that pair.
 */
class CancelClickListener  implements View.OnClickListener {

    private static JoinPoint.JoinPointStaticPart staticPart = null;


    static {
        // Init the static part
        initJoinPoints();
    }

    final VideoSeekBarView videoSeekBarView;

    CancelClickListener(VideoSeekBarView videoSeekBarView) {
        this.videoSeekBarView = videoSeekBarView;

    }

    private static void initJoinPoints(){
        JoinPointFactory factory = new JoinPointFactory("VideoSeekBarView.java", CancelClickListener.class);

        staticPart = factory.makeStaticPart("method-execution", factory.makeMethodSignature("1", "onClick",
                "com.iqiyi.news.videougc.view.VideoSeekBarView$7", "android.view.View", "v", "", "void"), 173
        );


    }

    static final void onClickAdvice(CancelClickListener outStatic, View v, JoinPoint jp){
        try {
            // setProgresses fires onProgressChanged, so the volume listener may hear the restored
            // values. Disabled bars are forced to 0.
            outStatic.videoSeekBarView.setProgresses(outStatic.videoSeekBarView.originProgress, outStatic.videoSeekBarView.bgmProgress);
            if (outStatic.videoSeekBarView.btnClickListener != null) {
                // The values passed here are the committed ones, which now match what the bars
                // show.
                outStatic.videoSeekBarView.btnClickListener.onCancelClick(outStatic.videoSeekBarView.originProgress, outStatic.videoSeekBarView.bgmProgress);
            }
        } finally {
            // This sits in finally, so the aspect still gets the click when the button listener
            // throws.
            ViewClickAspect.getInstance().onClick(jp);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = JoinPointFactory.makeJoinPoint(staticPart, this,this, v);
        ViewClickAspect aspectOf = ViewClickAspect.getInstance();
        Object[] args = {this, v, jp};
        aspectOf.aroundDebouncedOnClick(new CancelClickClosure2(args).linkClosureAndJoinPoint(69648));
    }
}
