/*
 * Opens the music picker for a result from the editor's music control. The click is routed like
 * the other editor listeners, through a join point and a closure handed to ViewClickAspect. The
 * picked track, or its removal, comes back through VideoEditFragment.onActivityResult under the
 * same request code 400.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MusicClickListener implements View.OnClickListener
{
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final VideoEditFragment fragment;

    MusicClickListener(VideoEditFragment fragment) {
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
        aspect.aroundDebouncedOnClick(new MusicClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoint()
    {
        Factory factory = new Factory("VideoEditFragment.java", MusicClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.fragment.VideoEditFragment$3", "android.view.View", "v", "", "void"), 411);
    }

    static final void onClickAdvice(MusicClickListener listener, View v, JoinPoint jp) {
        // Request code 400 must match the check in onActivityResult; the third argument is true
        // only when the fragment already has a musicEntity, and extraData goes along unchanged.
        try
        {
            // 跳转到选择音乐界面
            MusicActivity.startMusicFragmentForResult(listener.fragment,400,
                    listener.fragment.musicEntity != null,
                    listener.fragment.getRpage(),
                    "bottom",
                    "select_music",
                    listener.fragment.extraData);
            // Sent after the picker is started; the finally block still reports the join point if
            // either call throws.
            PingbackSender.sendClickPingback(listener.fragment.getCe(), listener.fragment.getRpage(), "bottom", "select_music");
        } finally {
            ViewClickAspect.getInstance().onClick(jp);
        }
    }
}
