package com.velreren.shortvideo.videocap.publish.topic;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Search bar listener, attached only when the bar is visible. It sends the "search_box" pingback,
 * then opens search.
 */
class TopicSelectActivity$3 implements View.OnClickListener {
    static JoinPoint.StaticPart joinPoint;
    TopicSelectActivity activity;

    static {
        preClinit();
    }

    TopicSelectActivity$3(TopicSelectActivity activity) {
        this.activity = activity;
    }

    private static void preClinit() {
        Factory factory = new Factory("TopicSelectActivity.java", TopicSelectActivity$3.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.publish.topic.TopicSelectActivity$3",
                        "android.view.View", "v", "", "void"), 172);
    }

    /**
     * The pingback goes out before openSearch runs. afterClick is in finally, so the click is
     * recorded even if either call throws.
     */
    static void onClickBody(TopicSelectActivity$3 listener, View view, JoinPoint clickPoint) {
        try {
            PingbackSender.send(listener.activity.context, "20", "video_publish", "search_box", "topic_join");
            listener.activity.openSearch();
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
        aspect.aroundClick(new CardItemView(args).linkClosureAndJoinPoint(69648));
    }
}
