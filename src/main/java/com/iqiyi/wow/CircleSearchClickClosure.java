/*
 * Lets ClickAspect go on with a search click: run reads the listener, view and join point in the
 * order CircleSearchClickListener.onClick packs them and calls performClick.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CircleSearchClickClosure extends AroundClosure {


    public CircleSearchClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CircleSearchClickListener.performClick((CircleSearchClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
