package org.velreren.basecard.v3.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds {submit listener, clicked view, join point} so the pingback aspect can run the submit click.
 */
class SubmitAspectClosure extends AroundClosure {

    SubmitAspectClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserInterestTagFlowLayout.SubmitClickListener.handleClick((UserInterestTagFlowLayout.SubmitClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
