/*
 * Opens the music-cut panel from the editor's cut-music control. It is routed like the other
 * editor listeners: onClick builds a join point from the static part prepared at class load and
 * passes ViewClickAspect a closure over this listener, the view and that join point. onClickAdvice
 * creates the MusicProgressController once and binds it to the player, edit data and draft. It
 * then sends a pingback, hides the bottom bar and reports to the aspect in a finally block.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CutMusicClickListener implements View.OnClickListener
{
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final VideoEditFragment fragment;

    CutMusicClickListener(VideoEditFragment fragment) {
        this.fragment = fragment;
    }

    static {
        initJoinPoint();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] args = {this, v, joinPoint};
        aspect.aroundDebouncedOnClick(new CutMusicClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoint()
    {
        Factory factory = new Factory("VideoEditFragment.java", CutMusicClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.fragment.VideoEditFragment$8", "android.view.View", "v", "", "void"), 522);
    }

    static final void onClickAdvice(CutMusicClickListener listener, View v, JoinPoint jp) {
        try
        {
            // musicCutView用于进行音乐裁剪
            if (listener.fragment.musicCutView == null)
            {
                // Created on the first tap and kept on the fragment; the CutMusicCallback set here
                // brings the bottom bar back when the panel closes, and onDestroy releases the
                // controller and clears this listener.
                listener.fragment.musicCutView = new MusicProgressController(listener.fragment.rootView);
                listener.fragment.musicCutView.setListener(new CutMusicCallback(listener));
            }
            // Rebinds on every tap, so the panel works on the current player, editData and draft,
            // including a track picked since it was last opened.
            listener.fragment.musicCutView.bindMusic(listener.fragment.player,listener.fragment.editData,listener.fragment.draftModel);
            PingbackSender.sendClickPingback(listener.fragment.getCe(),listener.fragment.getRpage(),"bottom","cut_music_btn");
            // Hidden after binding; CutMusicCallback undoes this on confirm or cancel.
            listener.fragment.setBottomButtonsVisible(true);
        } finally {
            ViewClickAspect.getInstance().onClick(jp);
        }
    }
}
