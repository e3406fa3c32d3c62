/*
 * Lets AspectJ around-advice resume a captured click: run casts state to CircleRankClickFive, View
 * and JoinPoint, calls CircleRankClickFive.onClickAdvice and returns null.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActionNineClickTask extends AroundClosure {


	public ActionNineClickTask(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		CircleRankClickFive.onClickAdvice((CircleRankClickFive)state[0],(View)state[1],(JoinPoint)state[2]);
		return null;
	}
}
