package com.iqiyi.news.videougc.activity;

import android.view.View;

import com.iqiyi.news.videougc.common.bean.CutMusicInfo;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.iqiyi.wow.SaveMusicClickAspect;
import com.iqiyi.wow.ViewClickAspect;

/**
 * Click listener for the save button of the cut-music bar.
 */
public class VideoRecordActivity$24 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final VideoRecordActivity this$0;

    static {
        initStaticPart();
    }

    VideoRecordActivity$24(VideoRecordActivity videoRecordActivity) {
        this$0 = videoRecordActivity;
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("VideoRecordActivity.java", VideoRecordActivity$24.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.activity.VideoRecordActivity$6", "android.view.View",
                "v", "", "void"), 495);
    }

    // 切面包裹的点击逻辑：保存剪切音乐起始点
    public static final void onClickBody(VideoRecordActivity$24 listener, View view, JoinPoint joinPoint) {
        // The start comes from the timeline, or 0 without one. It is stored only when a presenter
        // exists, but the bar closes either way.
        long defaultPosition = 0L;
        try {
            long startPos = listener.this$0.musicNoteView != null ? listener.this$0.musicNoteView.getMusicStartPosition() : defaultPosition;
            if (listener.this$0.recordController != null) {
                listener.this$0.recordController.setCutMusic(new CutMusicInfo(startPos, 0L, 0L));
                listener.this$0.cutMusicInfo.start = startPos;
            }
            listener.this$0.hideMusicProgress();
            listener.this$0.resetMusicProgress();
        } finally {
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        // The click is routed through the aspect; onClickBody runs through the
        // SaveMusicClickAspect closure.
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspect.aroundClick(new SaveMusicClickAspect(args).linkClosureAndJoinPoint(69648));
    }
}
