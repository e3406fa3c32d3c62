package com.iqiyi.news.videougc.music;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Unpacks listener, view and join point from state, in that order, and runs the retry click body.
 */
public class MusicListFragment$2$AjcClosure1 extends AroundClosure {
    public MusicListFragment$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MusicListFragment$2.onClickBody((MusicListFragment$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
