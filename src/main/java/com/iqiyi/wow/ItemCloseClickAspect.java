/*
 * Closure that unpacks the listener, view and join point from its state in that order and calls
 * DismissClickListener.handleClick; args are ignored and run returns null.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class ItemCloseClickAspect extends AroundClosure {

	public ItemCloseClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		DismissClickListener.handleClick((DismissClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
