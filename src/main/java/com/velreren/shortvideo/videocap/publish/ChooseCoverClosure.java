package com.velreren.shortvideo.videocap.publish;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click of the cover (CoverClickListener) inside the pingback aspect's around advice; the state holds
 * the listener, the view and the join point, in onClick's order.
 */
class ChooseCoverClosure extends AroundClosure {
    ChooseCoverClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        CoverClickListener.onClickBody((CoverClickListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
