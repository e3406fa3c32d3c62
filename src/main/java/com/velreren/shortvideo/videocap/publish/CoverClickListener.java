/*
 * Handles a tap on the cover control by sending a cover click pingback and then opening the cover
 * picker for the activity's coverModel. onClick wraps each tap in an AspectJ join point and hands
 * it, inside a closure, to PingbackAspect's around advice. onClickBody does the work and reports
 * the join point back through afterExecution in a finally block.
 */
package com.velreren.shortvideo.videocap.publish;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import com.velreren.shortvideo.videocap.utils.CameraLauncher;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CoverClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance; each onClick call builds
     * a fresh join point from it.
     */
    static JoinPoint.StaticPart onClickStaticPart;
    SVPublishActivity activity;

    CoverClickListener(SVPublishActivity svPublishActivity) {
        this.activity = svPublishActivity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("SVPublishActivity.java", CoverClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.publish.SVPublishActivity$26", "android.view.View", "v", "", "void"), 450);
    }

    static void onClickBody(CoverClickListener listener, View v, JoinPoint joinPoint) {
        try {
            PingbackSender.send(listener.activity, "20", "smallvideo_camera_publish", "cover", "");
            // Runs after the pingback, so the click is already logged if opening the picker
            // throws.
            CameraLauncher.launchCoverPicker(listener.activity, listener.activity.coverModel);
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
        aspect.aroundExecution(new ChooseCoverClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
