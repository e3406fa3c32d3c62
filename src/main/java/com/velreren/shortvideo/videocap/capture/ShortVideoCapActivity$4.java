package com.velreren.shortvideo.videocap.capture;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import com.velreren.shortvideo.videocap.utils.CameraLauncher;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the permission grant button on the tip page; the click goes through
 * PingbackAspect.aroundClick.
 */
class ShortVideoCapActivity$4 implements View.OnClickListener {
    static JoinPoint.StaticPart onClickStaticPart;
    ShortVideoCapActivity activity;

    static {
        initStaticParts();
    }

    ShortVideoCapActivity$4(ShortVideoCapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.aroundClick(new GrantClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ShortVideoCapActivity.java", ShortVideoCapActivity$4.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.capture.ShortVideoCapActivity$4", "android.view.View", "v", "", "void"), 295);
    }

    /**
     * Opens permission settings. When the user returns, onResume re-checks permissions, and the
     * finally block still reports the click.
     */
    static void handlePermissionGrant(ShortVideoCapActivity$4 listener, View v, JoinPoint joinPoint) {
        try {
            CameraLauncher.openPermissionSettings(listener.activity);
        } finally {
            PingbackAspect.aspectOf().afterClick(joinPoint);
        }
    }
}
