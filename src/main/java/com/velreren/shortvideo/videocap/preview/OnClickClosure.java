package com.velreren.shortvideo.videocap.preview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click of the preview screen's buttons (SVVideoPreviewActivity) inside the pingback aspect's around advice; the state holds
 * the listener, the view and the join point, in onClick's order.
 */
class OnClickClosure extends AroundClosure {
    OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        SVVideoPreviewActivity.handleClick((SVVideoPreviewActivity) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
