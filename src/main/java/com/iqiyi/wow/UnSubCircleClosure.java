/*
 * Closure given to LoginApsect.handleNeedLogin. Its run unpacks the popup and community id and
 * calls CircleInfoPopWindow.doUnSubCircle.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;


public class UnSubCircleClosure extends AroundClosure {
	public UnSubCircleClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] paramsWithExtra) {
		Object[] state = this.state;
		CircleInfoPopWindow.doUnSubCircle((CircleInfoPopWindow)state[0] ,
				(String)state[1] ,
				(JoinPoint)state[2] );
		return null;
	}
}
