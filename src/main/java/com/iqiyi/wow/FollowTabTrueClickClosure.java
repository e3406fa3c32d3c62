/*
 * ViewClickAspect runs this closure in place of the click. It takes the listener, view and join
 * point from its state array in that order and calls FollowTabTrueClickListener.handleClick.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class FollowTabTrueClickClosure extends AroundClosure {
	public FollowTabTrueClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] paramsWithExtra) {
		Object[] state = this.state;
		FollowTabTrueClickListener.handleClick((FollowTabTrueClickListener)state[0] ,
				(View)state[1] ,
				(JoinPoint)state[2] );
		return null;
	}
}
