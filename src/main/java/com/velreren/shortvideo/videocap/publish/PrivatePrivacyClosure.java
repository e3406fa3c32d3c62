package com.velreren.shortvideo.videocap.publish;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click of the private privacy choice (PrivatePrivacyClickListener) inside the pingback aspect's around advice; the state holds
 * the listener, the view and the join point, in onClick's order.
 */
class PrivatePrivacyClosure extends AroundClosure {
    PrivatePrivacyClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        PrivatePrivacyClickListener.onClickBody((PrivatePrivacyClickListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
