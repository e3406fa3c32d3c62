/*
 * Closure given to LoginApsect.handleNeedLogin. Its run unpacks the popup and community id and
 * calls CircleInfoPopWindow.doSubCircle.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;


public class SubCircleClosure extends AroundClosure {
	public SubCircleClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] paramsWithExtra) {
		Object[] state = this.state;
		CircleInfoPopWindow.doSubCircle((CircleInfoPopWindow)state[0] ,
				(String)state[1] ,
				(JoinPoint)state[2] );
		return null;
	}
}
