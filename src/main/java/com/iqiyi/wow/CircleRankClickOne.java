/*
 * Handles clicks on the record prompt in the shooting block: onClick hands each click to
 * ViewClickAspect, and onClickAdvice sends a record pingback on the fragment's root view and opens
 * the recorder for the fragment's community.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CircleRankClickOne implements View.OnClickListener {
    /**
     * Holds only the fragment, since the record prompt needs no rank entity.
     */
    final CircleFragment fragment;

    CircleRankClickOne(CircleFragment circleFragment) {
        this.fragment = circleFragment;
    }

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    /**
     * Runs once from the static block, before any click can build a join point.
     */
    private static void initAspectPoint() {
        Factory factory = new Factory("CircleFragment.java", CircleRankClickOne.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.iqiyi.wow.ui.circle.fragment.CircleFragment$5", "android.view.View", "v",
                        "", "void"),
                435);
    }

    static {
        initAspectPoint();
    }

    // Click body, run by the click aspect through FirstTapInvoker.
    static final void onClickAdvice(CircleRankClickOne listener,
                                    View v,
                                    JoinPoint joinPoint) {
        try {
            new ClickPbParam(listener.fragment.getView())
                    .setParams(listener.fragment.onGetPingbackParams())
                    .setBlock("record")
                    .setRseat("record")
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
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new FirstTapInvoker(
                new Object[] {
                        this,
                        v,
                        joinPoint
                }).linkClosureAndJoinPoint(69648));
    }
}
