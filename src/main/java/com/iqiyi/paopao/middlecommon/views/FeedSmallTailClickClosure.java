package com.iqiyi.paopao.middlecommon.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds {tail, view, join point} so the pingback aspect can run the small tail's click.
 */
class FeedSmallTailClickClosure extends AroundClosure {

    FeedSmallTailClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FeedSmallTail.handleClick((FeedSmallTail) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
