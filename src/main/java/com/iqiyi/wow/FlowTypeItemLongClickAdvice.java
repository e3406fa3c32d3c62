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
        // state holds the DebugDialogHelper, view and join point, in that order.
        DebugFragment.DebugDialogHelper.handleDialogOk((DebugFragment.DebugDialogHelper)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
