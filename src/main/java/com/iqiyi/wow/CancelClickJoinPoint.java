package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs CancelListener.handleClick for the click aspect, with the listener, view and join point
 * that onClick stored, in that order.
 */
public class CancelClickJoinPoint extends AroundClosure {

    public CancelClickJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CancelListener.handleClick((CancelListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
