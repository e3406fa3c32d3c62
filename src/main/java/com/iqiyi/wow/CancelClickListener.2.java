package com.iqiyi.wow;

import android.view.View;

/**
 * Cancel button handler, routed through ClickEventAspect the same way as save.
 */
class CancelClickListener implements View.OnClickListener {
    private static cnf.aux clickStaticPart = null;
    final MusicProgressController outer;

    static {
        initStaticPart();
    }

    CancelClickListener(MusicProgressController mpc){
        this.outer = mpc;
    }

    private static void initStaticPart() {
        cnq factory = new cnq("MusicProgressController.java", CancelClickListener.class);
        clickStaticPart = factory.a("method-execution",
                factory.a("1", "onClick", "com.iqiyi.news.videougc.view.MusicProgressController$2", "android.view.View",
                        "v", "", "void"), 100);
    }

    static final void onClickBody(CancelClickListener listener, View view, cnf joinPoint) {
        try {
            // cutMusicInfo is not written to editData or the draft on this path.
            listener.outer.playPreview();
            if(listener.outer.listener != null) {
                listener.outer.listener.onCutCanceled();
            }
        } finally {
            // afterClick runs even when playPreview throws.
            ClickEventAspect.aspectOf().afterClick(joinPoint);
        }
    }

    // the click runs through the aspect's around advice, which calls onClickBody
    @Override
    public void onClick(View view) {
        cnf joinPoint = cnq.a(clickStaticPart, this, this, view);
        ClickEventAspect aspect = ClickEventAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspect.aroundClick(new CancelClickAdvice(args).linkClosureAndJoinPoint(69648));
    }
}
