/*
 * Around-closure that, when run, passes its stored listener, view and join point to
 * MusicBackClickListener.onClickBody.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MusicBackClosure extends AroundClosure {
    public MusicBackClosure(Object[] state) {
        super(state);
    }

    @Override public Object run(Object[] state) {
        // The run argument is ignored and the constructor's array is used instead.
        Object[] state2 = this.state;
        MusicBackClickListener.onClickBody((MusicBackClickListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
