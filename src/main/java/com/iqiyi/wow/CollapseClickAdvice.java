/*
 * AspectJ around-closure that unpacks the listener, view and join point from its state array and
 * runs the collapse click body, returning null; indices must match the order
 * CollapseClickListener.onClick fills the array.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CollapseClickAdvice extends AroundClosure {
    public CollapseClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CollapseClickListener.collapseOnClick((CollapseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
