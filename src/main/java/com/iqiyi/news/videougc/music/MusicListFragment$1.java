package com.iqiyi.news.videougc.music;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.iqiyi.wow.PingbackSender;
import com.iqiyi.wow.ViewClickAspect;

/**
 * Click listener for the search button.
 */
class MusicListFragment$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final MusicListFragment fragment;

    static {
        initJoinPoints();
    }

    MusicListFragment$1(MusicListFragment musicListFragment) {
        this.fragment = musicListFragment;
    }

    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("MusicListFragment.java", MusicListFragment$1.class);
        onClickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.music.MusicListFragment$1", "android.view.View", "v", "", "void"), 65);
    }

    /**
     * Asks the interaction listener, if set, to open "SearchPage", then sends the search click
     * pingback. The aspect is told of the click in finally even if either call throws.
     */
    static final void onClickBody(MusicListFragment$1 clickListener, View view, JoinPoint joinPoint) {
        try {
            if (clickListener.fragment.interactionListener != null) {
                clickListener.fragment.interactionListener.onResult(true, "SearchPage");
            }
            PingbackSender.sendClickPingback(clickListener.fragment.getBaseActivity() == null ? null : clickListener.fragment.getBaseActivity().getCe(), clickListener.fragment.getBaseActivity() == null ? null : clickListener.fragment.getBaseActivity().getRpage(), "top_line", "search");
        } finally {
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    /**
     * Routes the body through the aspect's debounced wrapper rather than calling it directly.
     */
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.aroundDebouncedOnClick(new MusicListFragment$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
