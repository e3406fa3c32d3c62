/*
 * Its run ignores args, calls MainPageTitleView.performUserZoneClick with the view and join point
 * held in state, and returns null.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GotoUserZoneClosure extends AroundClosure {
	public GotoUserZoneClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MainPageTitleView.performUserZoneClick(((MainPageTitleView) state[0]),
				(JoinPoint) state[1]);
		return null;
	}
}
