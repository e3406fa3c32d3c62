/*
 * Closure that calls onCancel on the DebugFragment.FlowDialogHelper in state slot 0, passing the
 * View in slot 1.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class FlowTypeHolderClickAdvice extends AroundClosure {
    public FlowTypeHolderClickAdvice(final Object[] state) {
        super(state);
    }

    @Override
    public final Object run(final Object[] array) {
        ((DebugFragment.FlowDialogHelper)this.state[0]).onCancel((View)this.state[1]);
        return null;
    }
}
