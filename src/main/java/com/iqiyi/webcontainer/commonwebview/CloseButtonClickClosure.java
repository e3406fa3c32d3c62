package com.iqiyi.webcontainer.commonwebview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs the close button's click body with the state captured in CloseButtonClickListener.onClick. */
class CloseButtonClickClosure extends AroundClosure {
    CloseButtonClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CloseButtonClickListener.handleClickAdvice((CloseButtonClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
