/*
 * Handles clicks on the save button of the music cut panel. onClick sends the click through
 * ViewClickAspect.aroundClick, using a SaveMusicClickAspect that holds the listener, the view and
 * a join point built from the static part the class initializer creates. onClickBody reads the
 * start point the user dragged to, hands it to the record presenter and stores it in the activity.
 * It then closes the panel and pauses the music. afterClick runs in the finally block.
 */
package com.iqiyi.news.videougc.activity;

import android.view.View;

import com.iqiyi.news.videougc.common.bean.CutMusicInfo;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.iqiyi.wow.SaveMusicClickAspect;
import com.iqiyi.wow.ViewClickAspect;

public class SaveMusicClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final VideoRecordActivity activity;

    static {
        initStaticPart();
    }

    SaveMusicClickListener(VideoRecordActivity videoRecordActivity) {
        activity = videoRecordActivity;
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("VideoRecordActivity.java", SaveMusicClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.activity.SaveMusicClickListener", "android.view.View",
                "v", "", "void"), 495);
    }

    // 切面包裹的点击逻辑：保存剪切音乐起始点
    public static final void onClickBody(SaveMusicClickListener listener, View view, JoinPoint joinPoint) {
        long defaultPosition = 0L;
        try {
            // Falls back to 0 when the timeline view was never created.
            long startPos = listener.activity.musicNoteView != null ? listener.activity.musicNoteView.getMusicStartPosition() : defaultPosition;
            // The start is stored only when a presenter exists. Otherwise cutMusicInfo.start,
            // which onResume and showMusicProgress seek to, keeps its old value.
            if (listener.activity.recordController != null) {
                listener.activity.recordController.setCutMusic(new CutMusicInfo(startPos, 0L, 0L));
                listener.activity.cutMusicInfo.start = startPos;
            }
            listener.activity.hideMusicProgress();
            listener.activity.resetMusicProgress();
        } finally {
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspect.aroundClick(new SaveMusicClickAspect(args).linkClosureAndJoinPoint(69648));
    }
}
