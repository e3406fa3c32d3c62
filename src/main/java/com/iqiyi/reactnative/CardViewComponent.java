package com.iqiyi.reactnative;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of the loading dialog's back button: run passes the captured listener,
 * view and join point on to its click body.
 */
public class CardViewComponent extends AroundClosure {
    public CardViewComponent(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PGCBaseReactActivity$3.onClickBody((PGCBaseReactActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
