package com.velreren.shortvideo.videocap.publish.topic;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Back button listener. It cancels the picker with RESULT_CANCELED, and the pingback aspect
 * records the click.
 */
class TopicSelectActivity$1 implements View.OnClickListener {
    static JoinPoint.StaticPart joinPoint;
    TopicSelectActivity activity;

    static {
        preClinit();
    }

    TopicSelectActivity$1(TopicSelectActivity activity) {
        this.activity = activity;
    }

    private static void preClinit() {
        Factory factory = new Factory("TopicSelectActivity.java", TopicSelectActivity$1.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.publish.topic.TopicSelectActivity$1",
                        "android.view.View", "v", "", "void"), 136);
    }

    /**
     * afterClick is in finally, so the click is still recorded if cancel throws.
     */
    static void onClickBody(TopicSelectActivity$1 listener, View view, JoinPoint clickPoint) {
        try {
            listener.activity.cancel();
        } finally {
            PingbackAspect.aspectOf().afterClick(clickPoint);
        }
    }

    // The click is routed through the pingback aspect, which then runs onClickBody
    @Override
    public void onClick(View view) {
        JoinPoint clickPoint = Factory.makeJP(joinPoint, this, this, view);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        Object[] args = {this, view, clickPoint};
        aspect.aroundClick(new LongClickHandler(args).linkClosureAndJoinPoint(69648));
    }
}
