package com.velreren.qyreact.container.page;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Retry listener for the error view. Each click goes through PingbackAspect around advice before
 * the real handler runs.
 */
class ReactPageDelegate$1 implements View.OnClickListener {
    static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    final ReactPageDelegate delegate;

    ReactPageDelegate$1(ReactPageDelegate delegate) {
        this.delegate = delegate;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ReactPageDelegate.java", ReactPageDelegate$1.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.qyreact.container.page.ReactPageDelegate$1", "android.view.View", "v", "", "void"), 153);
    }

    /**
     * Sends a retry event carrying this page's id to the react view, then shows loading. The
     * finally block runs the after-click pingback even if sending throws.
     */
    static void handleRetryClick(ReactPageDelegate$1 listener, View view, JoinPoint clickJoinPoint) {
        try {
            WritableMap map = Arguments.createMap();
            map.putString("rctPageId", listener.delegate.pageId);
            map.putString("action_type", "retry");
            if (listener.delegate.reactView != null) {
                listener.delegate.reactView.sendEvent("native_card_action", map);
            }

            listener.delegate.showLoading();
        } finally {
            PingbackAspect.aspectOf().afterOnClick(clickJoinPoint);
        }

    }

    @Override
    public void onClick(View view) {
        // The join point wraps this listener and the clicked view. The closure runs
        // handleRetryClick when the aspect proceeds.
        JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        Object[] args = new Object[]{this, view, clickJoinPoint};
        aspect.aroundOnClick((new ReactPageDelegate$1$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
    }
}
