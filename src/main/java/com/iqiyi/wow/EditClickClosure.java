/*
 * Closure whose run ignores its argument array and calls EditViewHolderClickListener.handleClick
 * with the listener, clicked view and join point held, in that order, in its state array.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class EditClickClosure extends AroundClosure {

    public EditClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EditViewHolderClickListener.handleClick((EditViewHolderClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
