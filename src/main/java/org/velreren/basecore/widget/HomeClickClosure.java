package org.velreren.basecore.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds {home-as-up listener, clicked view, join point} so the aspect can run the back click. The
 * array order must match the casts in run.
 */
class HomeClickClosure extends AroundClosure {

    HomeClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Titlebar.HomeAsUpClickListener.dispatchHomeClick((Titlebar.HomeAsUpClickListener) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
