/*
 * Saves the current work as a draft on tap, then sends a draft pingback. onClick builds an AspectJ
 * join point from the shared static part and passes it, with the listener and view, in a closure
 * to PingbackAspect's around advice, which runs onClickBody. The body's finally block calls
 * afterExecution, so the aspect is told of the exit even if saveDraft throws.
 */
package com.velreren.shortvideo.videocap.publish;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SaveDraftClickListener implements View.OnClickListener {
    static JoinPoint.StaticPart onClickStaticPart;
    SVPublishActivity activity;

    SaveDraftClickListener(SVPublishActivity svPublishActivity) {
        this.activity = svPublishActivity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("SVPublishActivity.java", SaveDraftClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.publish.SVPublishActivity$32", "android.view.View", "v", "", "void"), 539);
    }

    static void onClickBody(SaveDraftClickListener listener, View v, JoinPoint joinPoint) {
        try {
            listener.activity.saveDraft();
            // Reached only when saveDraft returns normally, so a failed save sends no draft
            // pingback.
            PingbackSender.send(listener.activity, "20", "smallvideo_camera_publish", "draft", "");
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
        aspect.aroundExecution(new SaveDraftClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
