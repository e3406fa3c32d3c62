/*
 * A closure that unpacks the listener, view and JoinPoint stored in its state array, in that
 * order, and passes them to FilterCancelListener.handleClick; the array given to run is not read.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class FilterCancelClickJoinPoint extends AroundClosure {

    public FilterCancelClickJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state$ = this.state;
        FilterCancelListener.handleClick((FilterCancelListener) state$[0], (View) state$[1], (JoinPoint) state$[2]);
        return null;
    }
}
