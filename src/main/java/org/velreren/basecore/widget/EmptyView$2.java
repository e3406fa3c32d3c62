package org.velreren.basecore.widget;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the EmptyView retry button. The click is wrapped in a pingback join point
 * before being forwarded.
 */
class EmptyView$2 implements View.OnClickListener {

    EmptyView emptyView;

    EmptyView$2(EmptyView view) {
        emptyView = view;
    }

    static {
        initJoinPoints();
    }


    // Prepares the static part of the onClick execution join point
    private static void initJoinPoints() {
        Factory factory = new Factory("EmptyView.java", EmptyView$2.class);
        joinPoint
                = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "org.velreren.basecore.widget.EmptyView$2", "android.view.View", "v", "",
                        "void"),
                426);
    }

    /**
     * Forwards the click to the owning EmptyView. afterAdvice runs even if performClick throws.
     */
    static void onClickAdvice(
            org.velreren.basecore.widget.EmptyView$2 emptyView,
            View view,
            JoinPoint call) {
        try {
            emptyView.emptyView.performClick();
        } finally {
            PingbackAspect.aspectOf().afterAdvice(call);
        }
    }

    static JoinPoint.StaticPart joinPoint;

    @Override
    public void onClick(View view) {
        JoinPoint call = Factory.makeJP(
                joinPoint,
                this,
                this,
                view);
        PingbackAspect pingbackAspect = PingbackAspect.aspectOf();

        // Array order matches the parameters of onClickAdvice: listener, view, join point.
        Object[] os = new Object[]{this, view, call};
        EmptyViewClickClosure closure = new EmptyViewClickClosure(os);

        pingbackAspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
    }
}
