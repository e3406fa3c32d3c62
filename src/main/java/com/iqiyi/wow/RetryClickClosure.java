package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs RetryClickListener.onClickBody for the click aspect, with the listener, view and join
 * point that onClick stored, in that order.
 */
public class RetryClickClosure extends AroundClosure {

    public RetryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RetryClickListener.onClickBody((RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
