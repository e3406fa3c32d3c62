/*
 * Closure that unpacks the listener, view and join point from its state and calls
 * TipCloseClickListener.handleClick; args are ignored and run returns null.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class TipCloseClickAspect extends AroundClosure {

	public TipCloseClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		TipCloseClickListener.handleClick((TipCloseClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
