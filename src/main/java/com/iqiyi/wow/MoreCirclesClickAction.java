/*
 * Carries a more-circles click to handleMoreCirclesClick; run ignores its argument and casts the
 * state array in the order onClick fills it: listener, view, join point.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MoreCirclesClickAction extends AroundClosure {
    public MoreCirclesClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        MoreCirclesClickListener.handleMoreCirclesClick((MoreCirclesClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
