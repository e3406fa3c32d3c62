/*
 * Opens the topic page on tap, then sends a click_topic pingback. onClick wraps the tap in a join
 * point built from the class-wide static part and hands it, in a closure, to PingbackAspect's
 * around advice. onClickBody does the work and calls afterExecution in a finally block, so the
 * aspect sees the exit on both normal return and exception.
 */
package com.velreren.shortvideo.videocap.publish;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TopicClickListener implements View.OnClickListener {
    static JoinPoint.StaticPart onClickStaticPart;
    SVPublishActivity activity;

    TopicClickListener(SVPublishActivity svPublishActivity) {
        this.activity = svPublishActivity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("SVPublishActivity.java", TopicClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.publish.SVPublishActivity$28", "android.view.View", "v", "", "void"), 485);
    }

    static void onClickBody(TopicClickListener listener, View v, JoinPoint joinPoint) {
        try {
            listener.activity.openTopicPage();
            // Sent after openTopicPage, so it is skipped if opening the page throws.
            PingbackSender.send(listener.activity, "20", "smallvideo_camera_publish", "click_topic", "");
        } finally {
            PingbackAspect.aspectOf().afterExecution(joinPoint);
        }
    }

    static {
        // Runs at class load, so onClickStaticPart is set before any instance can handle a click.
        initStaticPart();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        // The aspect's around advice runs onClickBody through the closure
        aspect.aroundExecution(new ChooseTopicClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
