/*
 * Closure that calls onOK on the DebugFragment.DebugDialogHelper in state slot 0, passing the View
 * in slot 1.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class FlowTypeItemLongClickAdvice extends AroundClosure {

    public FlowTypeItemLongClickAdvice(final Object[] state) {
        super(state);
    }

    @Override
    public final Object run(final Object[] array) {
        ((DebugFragment.DebugDialogHelper)this.state[0]).onOK((View)this.state[1]);
        return null;
    }
}
