/*
 * Handles clicks on the update-video text in the current rank block: onClick hands each click to
 * ViewClickAspect, and onClickAdvice sends an update_video pingback and opens the recorder for the
 * fragment's community.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CircleRankClickTwo implements View.OnClickListener {
    /**
     * Holds only the fragment, since opening the recorder needs no rank entity.
     */
    final CircleFragment fragment;

    CircleRankClickTwo(CircleFragment circleFragment) {
        this.fragment = circleFragment;
    }

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    /**
     * Runs once from the static block, before any click can build a join point.
     */
    private static void initAspectPoint() {
        Factory factory = new Factory("CircleFragment.java", CircleRankClickTwo.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.iqiyi.wow.ui.circle.fragment.CircleFragment$6", "android.view.View", "v",
                        "", "void"),
                456);
    }

    static {
        initAspectPoint();
    }

    // Click body, run by the click aspect through SecondTapInvoker.
    static final void onClickAdvice(CircleRankClickTwo listener,
                                    View v,
                                    JoinPoint joinPoint) {
        try {
            new ClickPbParam(listener.fragment.bottomHolder.updateVideoText)
                    .setParams(listener.fragment.onGetPingbackParams())
                    .setBlock("update_video")
                    .setRseat("update_video")
                    .send();
            // Reads fragment.community at click time, and passes empty strings for the page
            // fields.
            VideoRecordActivityStartHelper.getInstance()
                    .start(listener.fragment.getActivity(), null, listener.fragment.community, 5, "", "", "");
        } finally {
            // Runs even if the pingback or the recorder start throws, so the aspect always sees
            // the click end.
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
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new SecondTapInvoker(
                new Object[] {
                        this,
                        v,
                        joinPoint
                }).linkClosureAndJoinPoint(69648));
    }
}
