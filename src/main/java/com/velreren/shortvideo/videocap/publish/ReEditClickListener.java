/*
 * Sends a tap on the re-edit control to the activity's onBackPressed, so it takes the same path as
 * the back key and as PublishBackClickListener. onClick wraps the tap in a join point and closure
 * for PingbackAspect's around advice. onClickBody calls afterExecution in a finally block.
 */
package com.velreren.shortvideo.videocap.publish;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReEditClickListener implements View.OnClickListener {
    static JoinPoint.StaticPart onClickStaticPart;
    SVPublishActivity activity;

    ReEditClickListener(SVPublishActivity svPublishActivity) {
        this.activity = svPublishActivity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("SVPublishActivity.java", ReEditClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.publish.SVPublishActivity$25", "android.view.View", "view", "", "void"), 440);
    }

    /**
     * Static, so it takes the listener as an argument; the closure built in onClick supplies the
     * listener, the view and the join point.
     */
    static void onClickBody(ReEditClickListener listener, View view, JoinPoint joinPoint) {
        try {
            listener.activity.onBackPressed();
        } finally {
            PingbackAspect.aspectOf().afterExecution(joinPoint);
        }
    }

    static {
        initStaticPart();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        // The aspect's around advice runs onClickBody through the closure
        aspect.aroundExecution(new BackPressedCloseClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
