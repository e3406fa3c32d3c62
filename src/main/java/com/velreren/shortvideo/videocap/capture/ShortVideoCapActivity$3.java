package com.velreren.shortvideo.videocap.capture;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the back button on the permission tip page; the click goes through
 * PingbackAspect.aroundClick.
 */
class ShortVideoCapActivity$3 implements View.OnClickListener {
    static JoinPoint.StaticPart onClickStaticPart;
    ShortVideoCapActivity activity;

    static {
        initStaticParts();
    }

    ShortVideoCapActivity$3(ShortVideoCapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.aroundClick(new BackClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ShortVideoCapActivity.java", ShortVideoCapActivity$3.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.capture.ShortVideoCapActivity$3", "android.view.View", "v", "", "void"), 289);
    }

    /**
     * The finally block reports the click to PingbackAspect even if finish throws.
     */
    static void finishActivity(ShortVideoCapActivity$3 listener, View v, JoinPoint joinPoint) {
        try {
            listener.activity.finish();
        } finally {
            PingbackAspect.aspectOf().afterClick(joinPoint);
        }
    }
}
