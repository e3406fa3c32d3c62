package com.velreren.shortvideo.videocap.publish;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click of the location row (LocationClickListener) inside the pingback aspect's around advice; the state holds
 * the listener, the view and the join point, in onClick's order.
 */
class ChooseLocationClosure extends AroundClosure {
    ChooseLocationClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        LocationClickListener.onClickBody((LocationClickListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
