/*
 * Handles clicks on the view-video text in the pre rank block: onClick hands each click to
 * ViewClickAspect, and onClickAdvice sends a view_video pingback and opens the user page for the
 * entity's uid.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import venus.HeroRankBottomItemEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CircleRankClickSix implements View.OnClickListener {
    /**
     * Both fields are fixed when bindRankBottom creates the listener, so each rebind makes a new
     * listener.
     */
    final CircleFragment fragment;
    final HeroRankBottomItemEntity entity;

    CircleRankClickSix(CircleFragment circleFragment, HeroRankBottomItemEntity entity) {
        this.fragment = circleFragment;
        this.entity = entity;
    }

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    /**
     * Runs once from the static block, before any click can build a join point.
     */
    private static void initAspectPoint() {
        Factory factory = new Factory("CircleFragment.java", CircleRankClickSix.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.iqiyi.wow.ui.circle.fragment.CircleFragment$10", "android.view.View", "v",
                        "", "void"),
                507);
    }

    static {
        initAspectPoint();
    }

    // Click body, run by the click aspect through ActionTenClickTask.
    static final void onClickAdvice(CircleRankClickSix listener,
                                    View v,
                                    JoinPoint joinPoint) {
        // bottomHolder is non-null here because this listener is set only after the holder exists.
        try {
            new ClickPbParam(listener.fragment.bottomHolder.viewVideoText)
                    .setParams(listener.fragment.onGetPingbackParams())
                    .setBlock("view_video")
                    .setRseat("view_video")
                    .send();
            PageRouter.userInfoPage(String.valueOf(listener.entity.uid), 1, "", "", "")
                    .navigation();
        } finally {
            // Runs even if the pingback or the navigation throws, so the aspect always sees the
            // click end.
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
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new ActionTenClickTask(
                new Object[] {
                        this,
                        v,
                        joinPoint
                }).linkClosureAndJoinPoint(69648));
    }
}
