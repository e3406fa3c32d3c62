/*
 * Handles clicks on the cut-music button, which opens the music cut panel on the recording screen.
 * onClick wraps the click in an AspectJ join point built from the class-level static part, then
 * passes it with the listener and view to ViewClickAspect.aroundClick through a
 * CutMusicClickAspect. onClickBody shows the panel and puts the screen into its hidden-controls
 * state. It hides the record button and loading view, which hideMusicProgress later shows again,
 * and sends a click pingback. afterClick runs in the finally block.
 */
package com.iqiyi.news.videougc.activity;

import android.view.View;

import com.iqiyi.wow.CutMusicClickAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.iqiyi.wow.PingbackSender;
import com.iqiyi.wow.ViewClickAspect;
import com.iqiyi.wow.ViewUtils;

public class CutMusicClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final VideoRecordActivity activity;

    static {
        initStaticPart();
    }

    CutMusicClickListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("VideoRecordActivity.java", CutMusicClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.activity.CutMusicClickListener", "android.view.View",
                "v", "", "void"), 465);
    }

    // 切面包裹的点击逻辑：打开剪切音乐栏
    public static final void onClickBody(CutMusicClickListener listener, View view, JoinPoint joinPoint) {
        try {
            listener.activity.showMusicProgress();
            // Passing true hides the camera, upload and music controls, so only the panel is in
            // use.
            listener.activity.setControlsVisible(true);
            ViewUtils.hide(listener.activity.recordButton);
            ViewUtils.hide(listener.activity.loadingView);
            PingbackSender.sendClickPingback(listener.activity.getCe(), listener.activity.getRpage(), "function_bar", "cut_music_btn");
        } finally {
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspect.aroundClick(new CutMusicClickAspect(args).linkClosureAndJoinPoint(69648));
    }
}
