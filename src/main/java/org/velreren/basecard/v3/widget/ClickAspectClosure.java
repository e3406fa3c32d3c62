package org.velreren.basecard.v3.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds {close listener, clicked view, join point} so the pingback aspect can run the close click.
 */
class ClickAspectClosure extends AroundClosure {

    ClickAspectClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserInterestTagFlowLayout.CloseClickListener.handleClick((UserInterestTagFlowLayout.CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
