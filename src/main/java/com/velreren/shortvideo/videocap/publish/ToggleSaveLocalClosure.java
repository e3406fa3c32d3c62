package com.velreren.shortvideo.videocap.publish;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click of the save-to-local switch (SaveLocalClickListener) inside the pingback aspect's around advice; the state holds
 * the listener, the view and the join point, in onClick's order.
 */
class ToggleSaveLocalClosure extends AroundClosure {
    ToggleSaveLocalClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        SaveLocalClickListener.onClickBody((SaveLocalClickListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
