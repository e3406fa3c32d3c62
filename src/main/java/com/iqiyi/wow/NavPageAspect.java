/*
 * Around-closure whose run ignores its argument and calls SampleActivity.navPage with the stored
 * state, an activity followed by a join point.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs SampleActivity.navPage when the aspect proceeds.
public class NavPageAspect extends AroundClosure {

    public NavPageAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        SampleActivity.navPage((SampleActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
