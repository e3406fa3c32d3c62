/*
 * Closure that ignores its run argument and calls onSchemaGetButtonClick on the DebugFragment held
 * in the first slot of its state array.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FlowTypeConfirmAdvice extends AroundClosure {


    public FlowTypeConfirmAdvice(final Object[] state) {
        super(state);
    }
    @Override
    public final Object run(final Object[] array) {
        ((DebugFragment)this.state[0]).onSchemaGetButtonClick();
        return null;
    }
}
