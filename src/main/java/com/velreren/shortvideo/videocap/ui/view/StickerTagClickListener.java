/*
 * Handles a tap on a sticker category tab in SVCapStickerPanel. It sends a click pingback named
 * after the tab's category and moves the panel's pager to that category. Like the panel's own
 * clicks, each tap is routed through PingbackAspect with a join point built from a class-level
 * static part.
 */
package com.velreren.shortvideo.videocap.ui.view;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import com.velreren.shortvideo.videocap.utils.StickerUtils;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.velreren.android.corejar.log.CoreLog;

class StickerTagClickListener implements View.OnClickListener {
    static JoinPoint.StaticPart clickJoinPoint;
    SVCapStickerPanel panel;

    StickerTagClickListener(SVCapStickerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // Uses the same aspect routing as the panel's onClick: a closure over this, v and the join
        // point goes to aroundClick.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        PingbackAspect aspect = PingbackAspect.getInstance();
        Object[] args = {this, v, joinPoint};
        aspect.aroundClick(new StickerTagClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    // click handling run by the pingback aspect around onClick
    static void onClickBody(StickerTagClickListener listener, View v, JoinPoint joinPoint) {
        try {
            // The tab's tag is the Integer category key set when the panel built the tab; its
            // string form names the pingback and parses back to the key handed to selectPage.
            CoreLog.info(listener.panel.TAG, "on tag click " + v.getTag().toString());
            PingbackSender.send(listener.panel.activity, "20", "smallvideo_camera_paishe", StickerUtils.getPingbackNameByTag(v.getTag().toString()), "daoju");
            listener.panel.pagerAdapter.selectPage(Integer.parseInt(v.getTag().toString()));
        } finally {
            // afterClick runs even if the logging, the pingback or the page change throws.
            PingbackAspect.getInstance().afterClick(joinPoint);
        }
    }

    static {
        // Sets clickJoinPoint once at class load, before any tap.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SVCapStickerPanel.java", StickerTagClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.ui.view.SVCapStickerPanel$4", "android.view.View", "v", "", "void"), 273);
    }
}
