/*
 * Cancels publishing on tap: sends a quxiao pingback, clears the shared ClipEventBus instance and
 * finishes the activity. Like the other publish-screen listeners, onClick packs the listener, view
 * and a new join point into a closure for PingbackAspect's around advice. onClickBody ends with
 * afterExecution.
 */
package com.velreren.shortvideo.videocap.publish;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import com.velreren.shortvideo.videocap.utils.ClipEventBus;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PublishCancelClickListener implements View.OnClickListener {
    static JoinPoint.StaticPart onClickStaticPart;
    SVPublishActivity activity;

    PublishCancelClickListener(SVPublishActivity svPublishActivity) {
        this.activity = svPublishActivity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("SVPublishActivity.java", PublishCancelClickListener.class);
        // The signature records onClick(View v) returning void; the static part built here is
        // reused for every tap.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.publish.SVPublishActivity$24", "android.view.View", "v", "", "void"), 432);
    }

    static void onClickBody(PublishCancelClickListener listener, View v, JoinPoint joinPoint) {
        try {
            PingbackSender.send(listener.activity, "20", "smallvideo_camera_publish", "quxiao", "");
            // The order is pingback, clear, finish; an exception at any step skips the later ones,
            // leaving the bus or the activity as it was.
            ClipEventBus.getInstance().clear();
            listener.activity.finish();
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
        aspect.aroundExecution(new CancelClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
