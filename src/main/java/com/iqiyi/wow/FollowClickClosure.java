package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

/**
 * Around-advice closure that unpacks the stored view, clicked view and join point and runs
 * SubscribeView.handleFollowClick.
 */
public class FollowClickClosure extends AroundClosure {
	public FollowClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		SubscribeView.handleFollowClick((SubscribeView) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
