/*
 * Around-closure whose run calls SampleActivity.testPushScheme with the stored activity and join
 * point, which in turn syncs IM messages.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs SampleActivity.testPushScheme when the aspect proceeds.
public class PushSchemeAspect extends AroundClosure {

    public PushSchemeAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        SampleActivity.testPushScheme((SampleActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
