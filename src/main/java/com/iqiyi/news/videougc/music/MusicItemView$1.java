package com.iqiyi.news.videougc.music;

import android.view.View;

import com.iqiyi.news.videougc.event.UseMusicEvent;
import com.iqiyi.wow.EventBusHelper;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.iqiyi.wow.PingbackSender;
import com.iqiyi.wow.ViewClickAspect;

/**
 * Click listener for the use button. ce is fixed at bind time, while the entity is whatever the
 * holder holds when clicked.
 */
class MusicItemView$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final MusicItemView itemView;
    final String val$ce;

    static {
        initJoinPoints();
    }

    MusicItemView$1(MusicItemView musicItemView, String str) {
        this.itemView = musicItemView;
        this.val$ce = str;
    }

    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("MusicItemView.java", MusicItemView$1.class);
        onClickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.music.MusicItemView$1", "android.view.View", "v", "", "void"), 107);
    }

    /**
     * Posts a UseMusicEvent and sends the use_music click pingback. The finally block still
     * reports the click to ViewClickAspect if either call throws.
     */
    static final void onClickBody(MusicItemView$1 clickListener, View view, JoinPoint joinPoint) {
        try {
            EventBusHelper.post(new UseMusicEvent(clickListener.itemView.entity));
            PingbackSender.sendClickPingback(clickListener.val$ce, "select_music", "music", "use_music");
        } finally {
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    /**
     * The body is not called directly. It is handed to the aspect's debounced wrapper, which
     * decides whether it runs.
     */
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.aroundDebouncedOnClick(new MusicItemView$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
