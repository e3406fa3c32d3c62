package com.iqiyi.wow.ui.activity;

import android.view.View;

import com.iqiyi.datasource.network.rxmethod.RxInviteCode;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MainActivity$2 implements View.OnClickListener {
    static JoinPoint.StaticPart clickJoinPoint;
    MainActivity activity;

    static {
        // The join point static part is built once when the class loads, before any click.
        createJoinPoints();
    }

    MainActivity$2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The click is wrapped in the pingback aspect's around advice instead of being handled
        // here directly.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        aspect.aroundClick(new CardViewComponent(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    // 点击事件的实际处理，由切面闭包调用
    static void trackClick(MainActivity$2 this$1, View v, JoinPoint joinPoint) {
        try {
            RxInviteCode.checkInviteCode(0);
        } finally {
            // In finally, so the click pingback completes even when the invite-code check throws.
            PingbackAspect.aspectOf().afterClick(joinPoint);
        }
    }

    private static void createJoinPoints() {
        Factory pagebaseClassJoinPointFactory = new Factory("MainActivity.java", MainActivity$2.class);
        clickJoinPoint = pagebaseClassJoinPointFactory.makeSJP("method-execution", pagebaseClassJoinPointFactory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.activity.MainActivity$2", "android.view.View", "v", "", "void"), 186);
    }
}
