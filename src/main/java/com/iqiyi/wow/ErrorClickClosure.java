/*
 * Around-advice closure for ErrorOverlay clicks: state holds the overlay, the clicked view and the
 * join point, in that order, and run passes them to ErrorOverlay.dispatchClick, returning null.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class ErrorClickClosure extends AroundClosure {
    public ErrorClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ErrorOverlay.dispatchClick((ErrorOverlay) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
