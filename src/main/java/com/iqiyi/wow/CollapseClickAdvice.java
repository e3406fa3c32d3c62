package com.iqiyi.wow;

import android.view.View;

public class CollapseClickAdvice extends cnn {
    public CollapseClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unpacks the state in the order CollapseClickListener filled it: listener, view, join
        // point.
        CollapseClickListener.collapseOnClick((CollapseClickListener) state[0], (View) state[1], (cnf) state[2]);
        return null;
    }
}
