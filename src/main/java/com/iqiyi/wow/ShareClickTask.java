/*
 * Lets AspectJ around-advice resume a captured share click: run casts state to
 * HeroRankListAdapter2.ShareClickListener, View and JoinPoint, calls its onClickAdvice and returns
 * null.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

import android.view.View;

public class ShareClickTask extends AroundClosure {


	public ShareClickTask(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		HeroRankListAdapter2.ShareClickListener.onClickAdvice((HeroRankListAdapter2.ShareClickListener) state[0],(View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
