package com.iqiyi.news.videougc.activity;

import android.view.View;

import com.iqiyi.wow.CancelMusicClickAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.iqiyi.wow.ViewClickAspect;

/**
 * Click listener for the cancel button of the cut-music bar; it discards the dragged start point.
 */
public class VideoRecordActivity$25 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final VideoRecordActivity this$0;

    static {
        initStaticPart();
    }

    VideoRecordActivity$25(VideoRecordActivity videoRecordActivity) {
        this$0 = videoRecordActivity;
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("VideoRecordActivity.java", VideoRecordActivity$25.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.activity.VideoRecordActivity$7", "android.view.View",
                "v", "", "void"), 512);
    }

    // 切面包裹的点击逻辑：关闭剪切音乐栏
    public static final void onClickBody(VideoRecordActivity$25 listener, View view, JoinPoint joinPoint) {
        // Closes the bar without storing a start point. The return value is ignored.
        try {
            listener.this$0.dismissMusicProgressIfShown();
        } finally {
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        // The click is routed through the aspect; onClickBody runs through the
        // CancelMusicClickAspect closure.
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspect.aroundClick(new CancelMusicClickAspect(args).linkClosureAndJoinPoint(69648));
    }
}
