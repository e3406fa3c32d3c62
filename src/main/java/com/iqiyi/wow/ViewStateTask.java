/*
 * AspectJ around-closure that invokes ViewStateHandler.handleClick with the handler, view and
 * JoinPoint it was built with.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

import android.view.View;

public class ViewStateTask extends AroundClosure {

    public ViewStateTask(Object[] state) {
        super(state);
    }

    /**
     * Same slot order as ViewEventTask: handler, view, JoinPoint; argument unused.
     */
    @Override
    public Object run(Object[] state) {
        // The call's result is discarded; run always returns null.
        ViewStateHandler.handleClick((ViewStateHandler) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
