/*
 * Around-closure whose run ignores its argument and calls SampleActivity.login with the stored
 * state, an activity followed by a join point.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs SampleActivity.login when the aspect proceeds.
public class LoginAspect extends AroundClosure {

    public LoginAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        SampleActivity.login((SampleActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
