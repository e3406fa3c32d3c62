/*
 * Click listener for VideoPlayViewGPU that passes each click through ViewClickAspect using AspectJ
 * join points. onClick builds a join point for the click, packs itself, the view and that join
 * point into a VideoPlayClickTask, and hands the task to aspect.aroundClick. dispatchClick takes
 * those same three values and runs the click body.
 */
package com.iqiyi.news.videougc.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.iqiyi.wow.VideoPlayClickTask;
import com.iqiyi.wow.ViewClickAspect;
import com.iqiyi.wow.ViewClickListener;

public class VideoPlayClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final VideoPlayViewGPU owner;
    final ViewClickListener listener;

    static {
        // Runs once at class load, so clickJoinPoint is set before any onClick uses it.
        createClickJoinPoint();
    }

    VideoPlayClickListener(VideoPlayViewGPU owner, ViewClickListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    private static void createClickJoinPoint() {
        Factory factory =
                new Factory("VideoPlayViewGPU.java", VideoPlayClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.view.VideoPlayViewGPU$1",
                        "android.view.View", "v", "", "void"), 124);
    }

    // Original click body, run through the woven click aspect
    public static final void dispatchClick(VideoPlayClickListener ref, View view, JoinPoint jpoint) {
        try {
            if (ref.listener != null) {
                ref.listener.onViewClick(view);
            }
        } finally {
            // The finally block reports the join point to the aspect even when listener is null or
            // onViewClick throws.
            ViewClickAspect.getInstance().onClick(jpoint);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint jpoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] args = {this, v, jpoint};
        aspect.aroundClick(new VideoPlayClickTask(args).linkClosureAndJoinPoint(69648));
    }

}
