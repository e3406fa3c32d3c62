/*
 * Around-closure for circle row clicks. run unpacks the listener, the view and the join point from
 * state slots 0 to 2 and calls CircleItemClickListener.handleClick.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CircleItemClickClosure extends AroundClosure {

	public CircleItemClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		CircleItemClickListener.handleClick((CircleItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}

}
