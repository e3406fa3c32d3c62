/*
 * Forwards a tap on the back control to the activity's onBackPressed, so the button takes the same
 * path as the system back key. The call runs inside PingbackAspect's around advice through a
 * closure holding the listener, view and join point. A finally block reports the join point to
 * afterExecution even if onBackPressed throws.
 */
package com.velreren.shortvideo.videocap.publish;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PublishBackClickListener implements View.OnClickListener {
    static JoinPoint.StaticPart onClickStaticPart;
    /**
     * Set only by the constructor and never null-checked; if it is null the body throws, though
     * afterExecution still runs.
     */
    SVPublishActivity activity;

    PublishBackClickListener(SVPublishActivity svPublishActivity) {
        this.activity = svPublishActivity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("SVPublishActivity.java", PublishBackClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.publish.SVPublishActivity$23", "android.view.View", "v", "", "void"), 421);
    }

    static void onClickBody(PublishBackClickListener listener, View v, JoinPoint joinPoint) {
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
        aspect.aroundExecution(new BackPressedClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
