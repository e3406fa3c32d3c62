/*
 * Around-closure built by onShowLoginDialogClick; run ignores its argument and calls
 * SampleActivity.showLoginDialog with the stored activity, view and join point, in that order.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

import android.view.View;

// Runs SampleActivity.showLoginDialog when the aspect proceeds.
public class ShowLoginDialogAspect extends AroundClosure {

    public ShowLoginDialogAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        SampleActivity.showLoginDialog((SampleActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
