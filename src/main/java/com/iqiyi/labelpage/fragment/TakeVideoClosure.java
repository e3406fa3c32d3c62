/*
 * Runs LabelPageFragment.openTakeVideo with state[0] as the fragment and state[1] as the
 * JoinPoint; run's arguments are ignored and it returns null.
 */
package com.iqiyi.labelpage.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TakeVideoClosure extends AroundClosure {
    public TakeVideoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LabelPageFragment.openTakeVideo((LabelPageFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
