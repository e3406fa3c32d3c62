/*
 * ViewClickAspect runs this closure in place of the click. It takes the listener, view and join
 * point from its state array in that order and calls FollowTabFalseClickListener.handleClick.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class FollowTabFalseClickClosure extends AroundClosure {
	public FollowTabFalseClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] paramsWithExtra) {
		Object[] state = this.state;
		FollowTabFalseClickListener.handleClick((FollowTabFalseClickListener)state[0] ,
				(View)state[1] ,
				(JoinPoint)state[2] );
		return null;
	}
}
