package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;

import android.view.View;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure - a closure is a record storing a function together with an environment
 */
public class ViewEventTask extends AroundClosure {

    public ViewEventTask(Object[] state) {
        super(state);
    }


    /**
     * Reads this.state, not the argument: slot 0 listener, 1 view, 2 JoinPoint; wrong types throw
     * ClassCastException.
     */
    @Override
    public Object run(Object[] state) {
        RuleClickListener.handleClick((RuleClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
