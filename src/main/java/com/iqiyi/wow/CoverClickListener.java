/*
 * Handles a tap on the editor's cover control. onClick does none of the work: it builds a join
 * point from the static part prepared at class load, then passes ViewClickAspect a closure over
 * this listener, the view and that join point. onClickAdvice holds the work. It pauses the
 * fragment's player and turns off looping, creates the CoverChooseController once and reuses it,
 * sets the fragment as its listener, hides the bottom bar and opens the cover picker. In a finally
 * block it reports the join point to the aspect.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CoverClickListener implements View.OnClickListener
{
    /**
     * Built once in the static initializer below; every click's join point is made from it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final VideoEditFragment fragment;

    CoverClickListener(VideoEditFragment fragment) {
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
        aspect.aroundDebouncedOnClick(new CoverClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoint()
    {
        Factory factory = new Factory("VideoEditFragment.java", CoverClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.fragment.VideoEditFragment$9", "android.view.View", "v", "", "void"), 567);
    }

    static final void onClickAdvice(CoverClickListener listener, View v, JoinPoint jp) {
        try
        {
            // 1. 暂停播放器，并设置不循环播放
            if (listener.fragment.player != null)
            {
                listener.fragment.player.pause();
                listener.fragment.player.setPlayLoop(false);
            }
            // 2. 获取背景View
            listener.fragment.showBackground();
            // 3. 创建封面选择的Controller
            if (listener.fragment.coverChooseController == null)
            {
                // Created on the first tap from the fragment's root view and player; later taps
                // reuse the same controller, so a cover path chosen earlier is still there when
                // goToPublish reads it.
                listener.fragment.coverChooseController = new CoverChooseController(listener.fragment.rootView, listener.fragment.player);
            }
            // The current filter path in editData.tag, or null when there is no edit data or no
            // filter, becomes the picker's title.
            listener.fragment.coverChooseController.setCoverTitle(listener.fragment.editData == null ? null : listener.fragment.editData.tag);    // 当前滤镜
            listener.fragment.coverChooseController.setListener(listener.fragment);
            listener.fragment.setBottomButtonsVisible(true);
            // 4. 显示封面选择View
            listener.fragment.coverChooseController.showCoverPicker(true);
            PingbackSender.sendClickPingback(listener.fragment.getCe(), listener.fragment.getRpage(), "bottom", "select_cover_pic");
        } finally {
            // Being in finally, the aspect's onClick gets this join point even when a step above
            // throws.
            ViewClickAspect.getInstance().onClick(jp);
        }
    }
}
