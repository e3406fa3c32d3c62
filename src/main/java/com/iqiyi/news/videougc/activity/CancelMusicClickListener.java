/*
 * Handles clicks on the cancel button of the music cut panel. onClick builds an AspectJ join point
 * from the static part that the class initializer prepares once. It then passes the listener, view
 * and join point to ViewClickAspect.aroundClick, wrapped in a CancelMusicClickAspect. onClickBody
 * closes the panel through the activity without storing a start point, and it calls afterClick in
 * a finally block, so the call happens even when closing throws.
 */
package com.iqiyi.news.videougc.activity;

import android.view.View;

import com.iqiyi.wow.CancelMusicClickAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.iqiyi.wow.ViewClickAspect;

public class CancelMusicClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final VideoRecordActivity activity;

    static {
        initStaticPart();
    }

    CancelMusicClickListener(VideoRecordActivity videoRecordActivity) {
        activity = videoRecordActivity;
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("VideoRecordActivity.java", CancelMusicClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.activity.CancelMusicClickListener", "android.view.View",
                "v", "", "void"), 512);
    }

    // 切面包裹的点击逻辑：关闭剪切音乐栏
    public static final void onClickBody(CancelMusicClickListener listener, View view, JoinPoint joinPoint) {
        try {
            listener.activity.dismissMusicProgressIfShown();
        } finally {
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        // The order matches onClickBody's parameters: listener, view, join point.
        Object[] args = {this, view, joinPoint};
        aspect.aroundClick(new CancelMusicClickAspect(args).linkClosureAndJoinPoint(69648));
    }
}
