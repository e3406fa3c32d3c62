package com.iqiyi.wow;

import android.view.View;

public class CircleItemClickClosure extends AroundClosure {


    public CircleItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // state holds the listener, view and join point, in the order onClick packed them.
        Object[] state = this.state;
        CircleItemClickListener.performClick((CircleItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
