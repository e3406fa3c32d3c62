/*
 * Closure that calls updateHotFix on the DebugFragment in state slot 0, passing the View held in
 * slot 1.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class FlowTypeItemAdvice extends AroundClosure {
    public FlowTypeItemAdvice(final Object[] state) {
        super(state);
    }

    @Override
    public final Object run(final Object[] array) {
        ((DebugFragment)this.state[0]).updateHotFix((View)this.state[1]);
        return null;
    }
}
