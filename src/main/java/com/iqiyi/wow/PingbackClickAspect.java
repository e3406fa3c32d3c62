/*
 * Around-closure whose run calls SampleActivity.pingback with the stored state, which must hold
 * the activity, the clicked view and the join point, in that order.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs SampleActivity.pingback when the aspect proceeds.
public class PingbackClickAspect extends AroundClosure {

    public PingbackClickAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        SampleActivity.pingback((SampleActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
