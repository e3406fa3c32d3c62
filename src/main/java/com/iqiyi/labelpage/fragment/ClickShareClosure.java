/*
 * Runs LabelPageFragment.shareTopic with state[0] as the fragment and state[1] as the JoinPoint;
 * run's arguments are ignored and it returns null.
 */
package com.iqiyi.labelpage.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickShareClosure extends AroundClosure {
    public ClickShareClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LabelPageFragment.shareTopic((LabelPageFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
