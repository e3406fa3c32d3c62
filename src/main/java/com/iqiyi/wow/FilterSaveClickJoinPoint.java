/*
 * A closure that unpacks the listener, view and JoinPoint from its stored state array, in that
 * order, and calls FilterSaveListener.handleClick; the array passed to run is not read.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class FilterSaveClickJoinPoint extends AroundClosure {

    public FilterSaveClickJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state$ = this.state;
        FilterSaveListener.handleClick((FilterSaveListener) state$[0], (View) state$[1], (JoinPoint) state$[2]);
        return null;
    }
}
