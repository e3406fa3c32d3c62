/*
 * Handles a tap on the circle list's error page by asking for the circle categories again under
 * the fragment's task id, so the answer reaches onGetCircleClassifyList just as the first request
 * did. onClick wraps the work in a join point and hands it to ClickAspect, and
 * CircleRetryClickClosure calls performClick, which ends with afterOnClick even if the request
 * throws.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CircleRetryClickListener implements View.OnClickListener {



    final CircleListFragment fragment;
    CircleRetryClickListener(CircleListFragment circleDetailListFragment) {
        this.fragment = circleDetailListFragment;
    }

    @Override
    public void onClick(View v) {
        // The click runs through the click aspect, which then calls performClick
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
        ClickAspect clickAspect = ClickAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        clickAspect.aroundOnClick(new CircleRetryClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void performClick(CircleRetryClickListener itemClickListener, View view, JoinPoint joinPoint) {
        try {
            // This is the same task id that onGetCircleClassifyList checks, so the new answer
            // passes its filter.
            CircleApiHelper.postCircleClassifyList(itemClickListener.fragment.getRxTaskID(), itemClickListener.fragment.getContext());
        } finally {
            ClickAspect.aspectOf().afterOnClick(joinPoint);
        }
    }



    /**
     * Set once by the static initializer, and reused by every onClick to make its join point.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;


    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("CircleListFragment.java", CircleRetryClickListener.class);
        joinPointStaticPart = joinPointFactory.makeSJP("method-execution",
                joinPointFactory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.circle.CircleListFragment$2", "android.view.View", "v", "", "void"), 84);
    }
}
