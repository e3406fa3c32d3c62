/*
 * Handles the button that clears the search input: onClick wraps the click in a ClearSearchClosure
 * for the debounced click aspect. doOnClick empties the text and results, resets the page to 1 and
 * shows the keyboard again so the user can type a new query.
 */
package com.iqiyi.news.videougc.music;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import com.iqiyi.wow.ViewClickAspect;

class ClearSearchListener implements View.OnClickListener {

    final MusicSearchFragment fragment;

    ClearSearchListener(MusicSearchFragment musicSearchFragment) {
        fragment = musicSearchFragment;
    }

    @Override
    public void onClick(View v) {
        // The click body runs in doOnClick, wrapped by the click aspect
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new ClearSearchClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    private static JoinPoint.StaticPart staticPart = null;

    static {
        preClinit();
    }

    private static void preClinit() {
        //建立JoinPoint静态部分
        Factory factory = new Factory("MusicSearchFragment.java", ClearSearchListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.music.MusicSearchFragment$2", "android.view.View", "v", "", "void"), 94);
    }

    static final void doOnClick(ClearSearchListener listener, View v, JoinPoint joinPoint) {
        try {

            // Unlike the cancel listener there is no catch here: an exception from these calls
            // propagates after the finally block runs.
            listener.fragment.removeState();
            listener.fragment.handleSoftInput(true);

        } finally {
            // In finally so the aspect is told the click finished even when the body throws.
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }
}
