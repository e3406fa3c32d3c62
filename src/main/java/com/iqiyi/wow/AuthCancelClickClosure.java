/*
 * AspectJ around closure: when the click aspect proceeds, it unpacks the listener, view and join
 * point from its state array and runs the cancel-click body.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AuthCancelClickClosure extends AroundClosure {

    public AuthCancelClickClosure(final Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] args) {
        final Object[] state = this.state;
        AuthUiCallback.CancelClickListener.onCancelClick((AuthUiCallback.CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
