/*
 * Unpacks the stored listener, view and join point when the around advice proceeds, then runs the
 * save action; it returns null because onClick returns nothing.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CoverSaveClosure extends AroundClosure {
    public CoverSaveClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] paramsOfPointcut) {
        Object[] state = this.state;
        CoverSaveClickListener.runSaveAction((CoverSaveClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
