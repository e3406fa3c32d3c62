/*
 * Around-closure whose run ignores its argument and calls SampleActivity.loadCache with the stored
 * state, which must hold the activity and then the join point.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs SampleActivity.loadCache when the aspect proceeds.
public class LoadCacheAspect extends AroundClosure {

    public LoadCacheAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        SampleActivity.loadCache((SampleActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
