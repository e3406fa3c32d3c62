package com.iqiyi.wow;

import android.view.View;

/**
 * Unpacks the listener, view and join point from state. args is ignored.
 */
public class CancelClickClosure3 extends JoinPointClosure {

    public CancelClickClosure3(final Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] args) {
        final Object[] state = this.state;
        CancelClickListener.onCancelClick((CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
