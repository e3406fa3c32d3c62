/*
 * Around-closure that calls SampleActivity.logLoginHint with its stored activity and join point;
 * SampleActivity.needLoginAction builds it and hands it to the click aspect.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs SampleActivity.logLoginHint when the aspect proceeds.
public class LogLoginHintAspect extends AroundClosure {

    public LogLoginHintAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        SampleActivity.logLoginHint((SampleActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
