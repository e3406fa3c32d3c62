/*
 * Around-closure whose run ignores its argument and calls SampleActivity.initLogin with the stored
 * state, which must hold the activity, view and join point in that order.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

// Runs SampleActivity.initLogin when the aspect proceeds.
public class InitLoginClickAspect extends AroundClosure {

    public InitLoginClickAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        SampleActivity.initLogin((SampleActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
