/*
 * Closure that ViewClickAspect can run to perform a feed click: run ignores its argument and
 * unpacks the constructor's array, as listener, view and join point in that order, into
 * CircleFeedClickListener.handleClick.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CircleFeedClickWork extends AroundClosure {
    public CircleFeedClickWork(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        CircleFeedClickListener.handleClick((CircleFeedClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
