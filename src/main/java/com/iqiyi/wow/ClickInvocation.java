/*
 * Closure that carries the listener, view and join point in state and passes them to
 * ActionClickListener.handleClick when run. run ignores its own args.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickInvocation extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        ActionClickListener.handleClick((ActionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

    public ClickInvocation(Object[] state) {
        super(state);
    }
}
