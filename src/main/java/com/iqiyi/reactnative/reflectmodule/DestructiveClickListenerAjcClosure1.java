package com.iqiyi.reactnative.reflectmodule;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The closure handed to PingbackAspect.aroundClick. Running it performs the destructive click body
 * with the listener, view and join point from state.
 */
public class DestructiveClickListenerAjcClosure1 extends AroundClosure {
    public DestructiveClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DestructiveClickListener.onClick_aroundBody0((DestructiveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
