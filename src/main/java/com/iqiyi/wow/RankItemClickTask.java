/*
 * Lets AspectJ around-advice resume a captured click: run casts state to RankItemClickListener,
 * View and JoinPoint, calls RankItemClickListener.handleClick and returns null.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RankItemClickTask extends AroundClosure {


	public RankItemClickTask(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		RankItemClickListener.handleClick((RankItemClickListener) state[0],(View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
