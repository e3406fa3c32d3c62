package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Calls SendWithImageListener.handleClick when the aspect proceeds; state: listener, clicked view, JoinPoint. */
public class SendWithImageClosure extends AroundClosure {
    public SendWithImageClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        SendWithImageListener.handleClick((SendWithImageListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
