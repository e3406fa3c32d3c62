/*
 * Starts publishing on tap by calling checkContentAndPublish, then sends a pingback whose seat
 * shows where the video came from. The seat is picked from shortVideoInfo.isFromLocal and is
 * overridden when fromDraft is set. The pingback also carries mcnt and whether sourceFromType is
 * "2". The work runs inside PingbackAspect's around advice and always ends with afterExecution.
 */
package com.velreren.shortvideo.videocap.publish;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PublishClickListener implements View.OnClickListener {
    static JoinPoint.StaticPart onClickStaticPart;
    SVPublishActivity activity;

    PublishClickListener(SVPublishActivity svPublishActivity) {
        this.activity = svPublishActivity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("SVPublishActivity.java", PublishClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.publish.SVPublishActivity$33", "android.view.View", "v", "", "void"), 546);
    }

    static void onClickBody(PublishClickListener listener, View v, JoinPoint joinPoint) {
        try {
            listener.activity.checkContentAndPublish();
            // Example: a local upload gives sendshangchuan and a recorded one gives sendpaishe; if
            // fromDraft is true, either becomes sendcaogao below.
            String rseat = listener.activity.shortVideoInfo.isFromLocal ? "sendshangchuan" : "sendpaishe";
            if (listener.activity.fromDraft) {
                rseat = "sendcaogao";
            }
            // Sent whenever checkContentAndPublish returns, whatever it decided; "2".equals(...)
            // yields false rather than throwing when sourceFromType is null.
            PingbackSender.send(listener.activity, "20", "smallvideo_camera_publish", rseat, "", listener.activity.shortVideoInfo.mcnt, "2".equals(listener.activity.shortVideoInfo.sourceFromType));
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
        aspect.aroundExecution(new PublishClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
