package com.velreren.qyreact.container.view;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * This is the fail view's retry listener. Its click is wrapped by the pingback aspect.
 */
class QYReactView$1 implements View.OnClickListener {
    static JoinPoint.StaticPart onClickStaticPart;
    QYReactView reactView;

    static {
        initJoinPoints();
    }

    QYReactView$1(QYReactView reactView) {
        this.reactView = reactView;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("QYReactView.java", QYReactView$1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.qyreact.container.view.QYReactView$1", "android.view.View", "v", "", "void"), 182);
    }

    static void onClickBody(QYReactView$1 listener, View v, JoinPoint thisJoinPoint) {
        try {
            listener.reactView.removeView(listener.reactView.failView);
            listener.reactView.showLoading();
            // The fail view is removed and loading is shown before the reload starts.
            listener.reactView.reactArgumentsHelper.reload(1);
        } finally {
            // Runs in finally, so the click is reported even if the reload throws.
            PingbackAspect.aspectOf().afterClick(thisJoinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        // The click body runs inside the pingback aspect's around advice
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        PingbackAspect aspectOf = PingbackAspect.aspectOf();
        // The element order must match what the closure's run method unpacks.
        Object[] objArr = new Object[]{this, v, joinPoint};
        aspectOf.aroundClick(new QYReactView$1$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
    }
}
