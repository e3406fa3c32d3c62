/*
 * AspectJ around-closure that unpacks the listener, view and join point from its state array and
 * runs the expand click body, returning null; indices must match the order
 * ExpandClickListener.onClick fills the array.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class ExpandClickAdvice extends AroundClosure {
    public ExpandClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ExpandClickListener.expandOnClick((ExpandClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
