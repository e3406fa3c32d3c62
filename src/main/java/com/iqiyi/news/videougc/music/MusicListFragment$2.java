package com.iqiyi.news.videougc.music;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.iqiyi.wow.MusicApiHelper;
import com.iqiyi.wow.ViewClickAspect;

/**
 * Click listener on the error page that retries loading the category list.
 */
class MusicListFragment$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final MusicListFragment fragment;

    static {
        initJoinPoints();
    }

    MusicListFragment$2(MusicListFragment musicListFragment) {
        this.fragment = musicListFragment;
    }

    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("MusicListFragment.java", MusicListFragment$2.class);
        onClickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.music.MusicListFragment$2", "android.view.View", "v", "", "void"), 82);
    }

    /**
     * Reuses the fragment's task ID so the new result is accepted by onGetClassifyList. The aspect
     * still gets the click if the request throws.
     */
    static final void onClickBody(MusicListFragment$2 clickListener, View view, JoinPoint joinPoint) {
        try {
            MusicApiHelper.loadClassifyList(clickListener.fragment.getRxTaskID());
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
        aspect.aroundDebouncedOnClick(new MusicListFragment$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
