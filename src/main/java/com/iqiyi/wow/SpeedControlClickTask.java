/*
 * Closure that unpacks its state as {SpeedControlView, clicked View, JoinPoint} and runs
 * SpeedControlView.handleClick with them, returning null.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

import android.view.View;

public class SpeedControlClickTask extends AroundClosure {
    public SpeedControlClickTask(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] args = this.state;
        SpeedControlView.handleClick((SpeedControlView) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
