/*
 * Hands the clear button's click body to the aspect's around-advice. run unpacks the listener,
 * view and join point in state order and calls the body.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClearClickClosure extends AroundClosure {
    public ClearClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] argv) {
        ClearClickListener.onClickBody((ClearClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
