/*
 * Carries the cancel click's state into the aspect's around advice and runs the cancel action when
 * the advice proceeds.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CoverCancelClosure extends AroundClosure {
    public CoverCancelClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] paramsOfPointcut) {
        // The indices follow the array built in CoverCancelClickListener.onClick: listener, view,
        // join point.
        Object[] state = this.state;
        CoverCancelClickListener.runCancelAction((CoverCancelClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
