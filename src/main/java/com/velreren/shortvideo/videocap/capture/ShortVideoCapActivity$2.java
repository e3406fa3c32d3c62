package com.velreren.shortvideo.videocap.capture;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the permission tip layout. The click is routed through
 * PingbackAspect.aroundClick with this listener, the view and a join point.
 */
class ShortVideoCapActivity$2 implements View.OnClickListener {
    static JoinPoint.StaticPart onClickStaticPart;
    ShortVideoCapActivity activity;

    static {
        initStaticParts();
    }

    ShortVideoCapActivity$2(ShortVideoCapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.aroundClick(new AuthLayoutClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ShortVideoCapActivity.java", ShortVideoCapActivity$2.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.capture.ShortVideoCapActivity$2", "android.view.View", "v", "", "void"), 282);
    }

    // 点击只用于拦截，不做其他处理
    static void onClickAspect(ShortVideoCapActivity$2 listener, View v, JoinPoint joinPoint) {
        // Reports only the click to PingbackAspect; nothing else happens, which is what stops the
        // tap.
        PingbackAspect.aspectOf().afterClick(joinPoint);
    }
}
