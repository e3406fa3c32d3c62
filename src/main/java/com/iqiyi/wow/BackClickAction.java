package com.iqiyi.wow;

import android.view.View;

public class BackClickAction extends JoinPointClosure {
    public BackClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // State is {listener, view, joinPoint} in the order BackClickListener.onClick builds it.
        Object[] args = this.state;
        BackClickListener.handleBackClick((BackClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
