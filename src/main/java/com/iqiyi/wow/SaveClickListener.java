/*
 * Commits the music cut from MusicProgressController when save is clicked, working directly on the
 * controller's fields. It copies the cut into the edit data and the draft, restarts playback,
 * hides the panel, detaches the timeline from the player and reports onCutConfirmed.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

/**
 * Save button handler. The click goes through ClickAspect's around advice, which ends in
 * onClickBody.
 */
class SaveClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by the join point of every click.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final MusicProgressController outer;

    static {
        initStaticPart();
    }

    SaveClickListener(MusicProgressController mpc){
        this.outer = mpc;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("MusicProgressController.java", SaveClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.view.MusicProgressController$1", "android.view.View",
                        "v", "", "void"), 76);
    }

    static final void onClickBody(SaveClickListener listener, View view, JoinPoint joinPoint) {
        try {
            // cutMusicInfo is whatever the last music-edit drag built, or null if no such drag
            // happened; it is stored as it is.
            if (listener.outer.editData != null) {
                listener.outer.editData.setCutMusicInfo(listener.outer.cutMusicInfo);
            }

            if (listener.outer.draftModel != null) {
                listener.outer.draftModel.cutMusicInfo = listener.outer.cutMusicInfo;
            }
            // The restart uses the edit data just updated with the cut.
            if (listener.outer.player != null) {
                listener.outer.player.start(listener.outer.editData);
            }
            ViewUtils.hide(listener.outer.container);
            if (listener.outer.scrollFrame != null) {
                // Detaching the timeline stops its playback updates once the panel is closed.
                if (listener.outer.scrollFrame.getPlayerView() != null) {
                    listener.outer.scrollFrame.getPlayerView().unregisterVideoPlayListener(listener.outer.noteView);
                }
            }

            DeprecatedPingbackHelper.sendEvent("","edit_video","edit_music","cut_music_finish");
            if(listener.outer.listener != null) {
                listener.outer.listener.onCutConfirmed();
            }
        } finally {
            // afterClick runs in finally, so it follows the body even when a step throws.
            ClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    // the click runs through the aspect's around advice, which calls onClickBody
    @Override
    public void onClick(View view) {
        // The join point records this listener as both this and target, with the view as its
        // argument.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspect.aroundClick(new SaveClickAdvice(args).linkClosureAndJoinPoint(69648));
    }
}
