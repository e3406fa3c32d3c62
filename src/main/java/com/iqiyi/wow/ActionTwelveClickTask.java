/*
 * Lets AspectJ around-advice resume a captured click: run casts state to CircleRankClickEight,
 * View and JoinPoint, calls CircleRankClickEight.onClickAdvice and returns null.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActionTwelveClickTask extends AroundClosure {


	public ActionTwelveClickTask(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		CircleRankClickEight.onClickAdvice((CircleRankClickEight)state[0],(View)state[1],(JoinPoint)state[2]);
		return null;
	}
}
