/*
 * Handles clicks on the name in the current rank block: onClick hands each click to
 * ViewClickAspect, and onClickAdvice sends an icon_name pingback and opens the user page for the
 * entity's uid.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import venus.HeroRankBottomItemEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CircleRankClickFour implements View.OnClickListener {
    /**
     * Both fields are fixed when bindRankTop creates the listener, so each rebind makes a new
     * listener.
     */
    final CircleFragment fragment;
    final HeroRankBottomItemEntity entity;

    CircleRankClickFour(CircleFragment circleFragment, HeroRankBottomItemEntity entity) {
        this.fragment = circleFragment;
        this.entity = entity;
    }

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    /**
     * Runs once from the static block, before any click can build a join point.
     */
    private static void initAspectPoint() {
        Factory factory = new Factory("CircleFragment.java", CircleRankClickFour.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.iqiyi.wow.ui.circle.fragment.CircleFragment$8", "android.view.View", "v",
                        "", "void"),
                473);
    }

    static {
        initAspectPoint();
    }

    // Click body, run by the click aspect through ActionEightClickTask.
    static final void onClickAdvice(CircleRankClickFour listener,
                                    View v,
                                    JoinPoint joinPoint) {
        // bottomHolder is non-null here because this listener is set only after the holder exists.
        try {
            new ClickPbParam(listener.fragment.bottomHolder.topNameText)
                    .setParams(listener.fragment.onGetPingbackParams())
                    .setBlock("icon_name")
                    .setRseat("icon_name")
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
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new ActionEightClickTask(
                new Object[] {
                        this,
                        v,
                        joinPoint
                }).linkClosureAndJoinPoint(69648));
    }
}
