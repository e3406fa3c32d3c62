/*
 * A closure that unpacks the listener, view and JoinPoint from its stored state array, in that
 * order, and calls ReRecordListener.handleClick; the array passed to run is not read.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReRecordClickJoinPoint extends AroundClosure {

    public ReRecordClickJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state$ = this.state;
        ReRecordListener.handleClick((ReRecordListener) state$[0], (View) state$[1], (JoinPoint) state$[2]);
        return null;
    }
}
