/*
 * Lets AspectJ around-advice resume a captured click: run casts state to CircleRankClickFour, View
 * and JoinPoint, calls CircleRankClickFour.onClickAdvice and returns null.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActionEightClickTask extends AroundClosure {


	public ActionEightClickTask(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		CircleRankClickFour.onClickAdvice((CircleRankClickFour)state[0],(View)state[1],(JoinPoint)state[2]);
		return null;
	}
}
