/*
 * Handles clicks on the search bar area: onClick wraps the click in a ReopenInputClosure for the
 * debounced click aspect, and doOnClick focuses the input and shows the keyboard again without
 * touching the current query or results.
 */
package com.iqiyi.news.videougc.music;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import com.iqiyi.wow.ViewClickAspect;

class ReopenInputListener implements View.OnClickListener {

    final MusicSearchFragment fragment;

    ReopenInputListener(MusicSearchFragment musicSearchFragment) {
        fragment = musicSearchFragment;
    }

    @Override
    public void onClick(View v) {
        // The click body runs in doOnClick, wrapped by the click aspect
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new ReopenInputClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Set once by preClinit in the static initializer, so it is filled before any onClick can use
     * it.
     */
    private static JoinPoint.StaticPart staticPart = null;

    static {
        preClinit();
    }

    private static void preClinit() {
        //建立JoinPoint静态部分
        Factory factory = new Factory("MusicSearchFragment.java", ReopenInputListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.music.MusicSearchFragment$4", "android.view.View", "v", "", "void"), 114);
    }

    static final void doOnClick(ReopenInputListener listener, View v, JoinPoint joinPoint) {
        try {

            // Only the keyboard is shown; the query, the list and pageNo stay as they are.
            listener.fragment.handleSoftInput(true);

        } finally {
            // In finally so the aspect is told the click finished even when the body throws.
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }
}
