/*
 * Handles the search screen's cancel button: onClick builds a join point from the static part
 * prepared at class load and passes a CancelSearchClosure to
 * ViewClickAspect.aroundDebouncedOnClick, which decides whether to run doOnClick. doOnClick pops
 * the fragment back stack, clears the search state and hides the keyboard.
 */
package com.iqiyi.news.videougc.music;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import com.iqiyi.wow.ViewClickAspect;

class CancelSearchListener implements View.OnClickListener {

    final MusicSearchFragment fragment;

    CancelSearchListener(MusicSearchFragment musicSearchFragment) {
        fragment = musicSearchFragment;
    }

    @Override
    public void onClick(View v) {
        // The click body runs in doOnClick, wrapped by the click aspect
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new CancelSearchClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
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
        Factory factory = new Factory("MusicSearchFragment.java", CancelSearchListener.class);
        // Records the signature of the click method as strings, plus a fixed position value, so
        // the aspect can identify this join point.
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.music.MusicSearchFragment$3", "android.view.View", "v", "", "void"), 102);
    }

    static final void doOnClick(CancelSearchListener listener, View v, JoinPoint joinPoint) {
        try {

            try {
                // The three calls share one try: if one throws, the exception is printed, the
                // calls after it are skipped and nothing is thrown from the click.
                listener.fragment.getFragmentManager().popBackStack();
                listener.fragment.removeState();
                listener.fragment.handleSoftInput(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            // In finally so the aspect is told the click finished even when the body throws.
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }
}
