/*
 * Handles a tap on the location control: asks the activity to fetch a location, then sends a
 * click_location pingback. Each tap becomes an AspectJ join point passed through a closure to
 * PingbackAspect's around advice. onClickBody reports that join point back through afterExecution
 * in a finally block, so the aspect hears about the exit even when the body throws.
 */
package com.velreren.shortvideo.videocap.publish;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LocationClickListener implements View.OnClickListener {
    static JoinPoint.StaticPart onClickStaticPart;
    SVPublishActivity activity;

    LocationClickListener(SVPublishActivity svPublishActivity) {
        this.activity = svPublishActivity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("SVPublishActivity.java", LocationClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.publish.SVPublishActivity$29", "android.view.View", "v", "", "void"), 512);
    }

    static void onClickBody(LocationClickListener listener, View v, JoinPoint joinPoint) {
        try {
            listener.activity.fetchLocation();
            // Uses the activity's own activity field as the context; reached only if fetchLocation
            // returns without throwing.
            PingbackSender.send(listener.activity.activity, "20", "smallvideo_camera_publish", "click_location", "");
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
        aspect.aroundExecution(new ChooseLocationClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
