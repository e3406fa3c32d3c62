package org.velreren.basecore.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds {retry listener, clicked view, join point} so the aspect can run the retry click. The
 * array order must match the casts in run.
 */
class EmptyViewClickClosure extends AroundClosure {

    EmptyViewClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EmptyView.RetryClickListener.onClickAdvice((EmptyView.RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
