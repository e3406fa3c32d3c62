/*
 * Carries a cancel-button click into the click aspect: the state array holds the listener, the
 * clicked view and the join point, and run unpacks them in that order to call
 * CancelSearchListener.doOnClick.
 */
package com.iqiyi.news.videougc.music;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class CancelSearchClosure extends AroundClosure {

    public CancelSearchClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CancelSearchListener listener = (CancelSearchListener) state[0];
        View v = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        CancelSearchListener.doOnClick(listener, v, joinPoint);
        // The wrapped onClick is void, so there is no result to pass back.
        return null;
    }
}
