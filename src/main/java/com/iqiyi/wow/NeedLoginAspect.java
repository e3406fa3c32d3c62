/*
 * Around-closure passed to the passport login aspect by SampleActivity.needLogin; run calls
 * needLoginAction with the stored activity and join point, ignoring its argument.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs SampleActivity.needLoginAction when the login aspect proceeds.
public class NeedLoginAspect extends AroundClosure {

    public NeedLoginAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        SampleActivity.needLoginAction((SampleActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
