/*
 * Lets ClickAspect go on with a retry click: run reads the listener, view and join point in the
 * order CircleRetryClickListener.onClick packs them and calls performClick.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CircleRetryClickClosure extends AroundClosure {


    public CircleRetryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CircleRetryClickListener.performClick((CircleRetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
