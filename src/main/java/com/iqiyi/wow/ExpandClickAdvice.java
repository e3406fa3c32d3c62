package com.iqiyi.wow;

import android.view.View;

public class ExpandClickAdvice extends cnn {
    public ExpandClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unpacks the state in the order ExpandClickListener filled it: listener, view, join
        // point.
        ExpandClickListener.expandOnClick((ExpandClickListener) state[0], (View) state[1], (cnf) state[2]);
        return null;
    }
}
