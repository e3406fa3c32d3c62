package com.velreren.shortvideo.videocap.preview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click of the special-effects screen (SVVideoSpecialEffectsEditActivity) inside the pingback aspect's around
 * advice; the state holds the activity, the view and the join point, in onClick's order.
 */
class ContainerDelegate extends AroundClosure {
    ContainerDelegate(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        SVVideoSpecialEffectsEditActivity.handleClick((SVVideoSpecialEffectsEditActivity) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
