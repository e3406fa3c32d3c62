/*
 * Toggles the volume panel from the editor's volume control, routed like the other editor
 * listeners through a join point and a closure handed to ViewClickAspect. onClickAdvice refreshes
 * the bars and flips volumeBar between visible and gone, with the bottom bar doing the opposite.
 * It then sends a pingback and reports to the aspect in a finally block.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

class VolumeClickListener implements View.OnClickListener
{
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final VideoEditFragment fragment;

    VolumeClickListener(VideoEditFragment fragment) {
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
        aspect.aroundDebouncedOnClick(new VolumeClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("VideoEditFragment.java", VolumeClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.fragment.VideoEditFragment$7", "android.view.View", "v", "", "void"), 491);
    }

    static final void onClickAdvice(VolumeClickListener listener, View v, JoinPoint jp) {
        try
        {
            // 切换音量控制面板的显示和隐藏
            listener.fragment.updateVolumeBars(false);
            // The refresh runs before the toggle, so the bars' enabled state follows
            // originalAudioEnabled and whether overlayList holds music; a bar that was already
            // enabled keeps its volume, and a bar that was disabled gets 90.
            if (listener.fragment.volumeBar.getVisibility() == View.VISIBLE)
            {
                listener.fragment.volumeBar.setVisibility(View.GONE);
                // Closing here, like the panel's own confirm and cancel buttons, brings the bottom
                // bar back.
                listener.fragment.setBottomButtonsVisible(false);
            }
            else
            {
                listener.fragment.volumeBar.setVisibility(View.VISIBLE);
                listener.fragment.setBottomButtonsVisible(true);
            }
            PingbackSender.sendClickPingback(listener.fragment.getCe(),listener.fragment.getRpage(),"bottom","volume");
        } finally {
            ViewClickAspect.getInstance().onClick(jp);
        }
    }
}
