/*
 * Handles clicks on the share text in the current rank block: onClick hands each click to
 * ViewClickAspect, and onClickAdvice sends a share_pick pingback and passes the entity's share
 * data to the fragment's share dialog.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import venus.HeroRankBottomItemEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CircleRankClickThree implements View.OnClickListener {
    /**
     * Both fields are fixed when bindRankTop creates the listener, so each rebind makes a new
     * listener.
     */
    final CircleFragment fragment;
    final HeroRankBottomItemEntity entity;

    CircleRankClickThree(CircleFragment circleFragment, HeroRankBottomItemEntity entity) {
        this.fragment = circleFragment;
        this.entity = entity;
    }

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    /**
     * Runs once from the static block, before any click can build a join point.
     */
    private static void initAspectPoint() {
        Factory factory = new Factory("CircleFragment.java", CircleRankClickThree.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.iqiyi.wow.ui.circle.fragment.CircleFragment$7", "android.view.View", "v",
                        "", "void"),
                466);
    }

    static {
        initAspectPoint();
    }

    // Click body, run by the click aspect through ThirdTapInvoker.
    static final void onClickAdvice(CircleRankClickThree listener,
                                    View v,
                                    JoinPoint joinPoint) {
        try {
            new ClickPbParam(listener.fragment.bottomHolder.shareText)
                    .setParams(listener.fragment.onGetPingbackParams())
                    .setBlock("share_pick")
                    .setRseat("share_pick")
                    .send();
            // With null shareData, shareCircle still creates the dialog but shows nothing.
            listener.fragment.shareCircle(listener.entity.shareData);
        } finally {
            // Runs even if the pingback or the share throws, so the aspect always sees the click
            // end.
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        // The join point carries this listener and the view; the array below follows
        // onClickAdvice's parameter order.
        final JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart,
                this,
                this,
                v);
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new ThirdTapInvoker(
                new Object[] {
                        this,
                        v,
                        joinPoint
                }).linkClosureAndJoinPoint(69648));
    }
}
