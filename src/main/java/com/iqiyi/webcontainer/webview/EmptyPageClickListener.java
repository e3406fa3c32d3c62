/*
 * Handles taps on the panel's empty page. onClick packs this listener, the view and a fresh
 * AspectJ join point into a ClickClosure and passes it to PingbackAspect.aroundClick; the
 * closure's run calls onClickBody. The body reloads the webview when a network status and a
 * webview exist, and otherwise shows a toast.
 */
package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import com.iqiyi.webcontainer.manager.WebContainerManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.velreren.basecore.widget.ToastUtils;

class EmptyPageClickListener implements View.OnClickListener {
    final QYWebviewCorePanel owner;
    /**
     * Built once in the static initializer; onClick needs it set before it can make a join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        createJoinPoints();
    }

    /**
     * Creates join points for this class
     */
    private static void createJoinPoints() {
        Factory factory = new Factory
                ("QYWebviewCorePanel.java", EmptyPageClickListener.class);
        ajc$tjp_0 =
                factory.makeSJP("method-execution", factory
                        .makeMethodSig("1", "onClick",
                                "com.iqiyi.webcontainer.webview.QYWebviewCorePanel$4", "android.view.View",
                                "v", "", "void"), 721);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint
                = Factory.makeJP(ajc$tjp_0, this, this, view);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        // The order here (listener, view, join point) must match the indexes that ClickClosure.run
        // reads back.
        Object[] state = new Object[]{this,view,joinPoint};
        aspect.aroundClick(new ClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    EmptyPageClickListener(QYWebviewCorePanel p0) {
        owner = p0;
    }

    static final void onClickBody(EmptyPageClickListener owner, View view, JoinPoint joinPoint) {
        try {
            // A null network status counts as offline and leads to the toast branch. A missing
            // webview leads there too.
            if (WebContainerManager.getInstance().getNetworkStatus(view.getContext())!=null && owner.owner.getWebview()!=null){
                owner.owner.reload();
                // The retry listener is told only after reload() has been requested, and only when
                // the delegate supplies one.
                if (owner.owner.uiDelegate != null && owner.owner.uiDelegate.getRetryListener() != null){
                    owner.owner.uiDelegate.getRetryListener().onRetry();
                }
            }
            else {
                Context context = owner.owner.getContext();
                ToastUtils.defaultToast(context,"网络未连接");
            }
        } finally {
            // In finally, so afterClick is reported even when reload or the retry listener throws.
            PingbackAspect.aspectOf().afterClick(joinPoint);
        }
    }

    public static class ClickClosure extends AroundClosure {
        public ClickClosure(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            EmptyPageClickListener.onClickBody((EmptyPageClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
