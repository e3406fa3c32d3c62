package com.iqiyi.news.videougc.music;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Unpacks listener, view and join point from state, in that order, and runs the search click body.
 */
public class MusicListFragment$1$AjcClosure1 extends AroundClosure {
    public MusicListFragment$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MusicListFragment$1.onClickBody((MusicListFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
