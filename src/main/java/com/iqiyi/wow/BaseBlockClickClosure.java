/*
 * Around-advice closure for a block click. Its state holds the listener, view and join point in
 * that order, as packed by BaseBlockClickListener.onClick, and run replays them into handleClick.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseBlockClickClosure extends AroundClosure {

    public BaseBlockClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseBlockClickListener.handleClick((BaseBlockClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
