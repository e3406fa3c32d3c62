/*
 * Closure passed to ViewClickAspect.aroundButterKnifeClick. Its run casts the state back to popup,
 * view and join point, calls CircleInfoPopWindow.handleJoinClick and returns null.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class JoinClickClosure extends AroundClosure {
	public JoinClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] paramsWithExtra) {
		Object[] state = this.state;
		CircleInfoPopWindow.handleJoinClick((CircleInfoPopWindow)state[0] ,
				(View)state[1] ,
				(JoinPoint)state[2] );
		return null;
	}
}
