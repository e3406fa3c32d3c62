package com.iqiyi.wow;

import android.view.View;

/**
 * state is cast by position: listener, view, join point, matching the array built in onClick.
 */
public class CancelClickClosure2 extends JoinPointClosure {
    public CancelClickClosure2(Object[] objs) {
        super(objs);
    }


    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CancelClickListener.onClickAdvice((CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
