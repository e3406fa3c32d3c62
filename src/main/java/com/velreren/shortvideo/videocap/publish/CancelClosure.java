package com.velreren.shortvideo.videocap.publish;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click of the cancel text (PublishCancelClickListener) inside the pingback aspect's around advice; the state holds
 * the listener, the view and the join point, in onClick's order.
 */
class CancelClosure extends AroundClosure {
    CancelClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        PublishCancelClickListener.onClickBody((PublishCancelClickListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
