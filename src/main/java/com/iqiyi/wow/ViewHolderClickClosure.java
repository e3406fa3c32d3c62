/*
 * Closure whose run ignores its argument array and calls ViewHolderClickListener.handleClick with
 * the listener, clicked view and join point held, in that order, in its state array.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

import android.view.View;

public class ViewHolderClickClosure extends AroundClosure {

    public ViewHolderClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ViewHolderClickListener.handleClick((ViewHolderClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
