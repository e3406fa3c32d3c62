/*
 * Around-advice closure. When the aspect proceeds, it runs the overlay click body with the
 * listener, view and join point taken from state slots 0, 1 and 2, then returns null.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class FinishClickClosure extends AroundClosure {

    public FinishClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArgs) {
        Object[] state = this.state;
        VideoPreviewFragment2.OverlayClickListener.onClickBody((VideoPreviewFragment2.OverlayClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
