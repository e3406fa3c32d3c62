/*
 * Listener for secondTab. Each click is passed to ViewClickAspect.aroundDebouncedOnClick as a
 * FollowTabTrueClickClosure, and the aspect decides whether handleClick runs.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

class FollowTabTrueClickListener implements View.OnClickListener {
	final FollowTabChangePopWindow popWindow;

	FollowTabTrueClickListener(FollowTabChangePopWindow popWindow) {
		this.popWindow = popWindow;
	}

	@Override
	public void onClick(View v) {
		ViewClickAspect.getInstance().aroundDebouncedOnClick(new FollowTabTrueClickClosure(
				new Object[] {
						this, v, Factory.makeJP(clickPoint, this, this, v)
				}
		).linkClosureAndJoinPoint(69648));
	}

	/**
	 * Reports true to the popup's listener, if one is set, then dismisses the popup. The finally
	 * block tells ViewClickAspect about the click even if the listener throws.
	 */
	static final void handleClick(FollowTabTrueClickListener clickListener, View v, JoinPoint joinPoint) {
		try {
			if (clickListener.popWindow.listener != null) {
				clickListener.popWindow.listener.onTabChanged(true);
			}
			clickListener.popWindow.dismiss();
		} finally {
			ViewClickAspect.getInstance().onClick(joinPoint);
		}
	}

	private static JoinPoint.StaticPart clickPoint;
	/**
	 * Builds the static join point for onClick(View) once, in the static initializer, so
	 * clickPoint is set before any click uses it.
	 */
	private static void initJoinPoint() {
		Factory factory = new Factory("FollowTabChangePopWindow.java", FollowTabTrueClickListener.class);
		clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.circle.FollowTabChangePopWindow$1", "android.view.View", "v", "", "void"), 36);
	}

	static {
		initJoinPoint();
	}
}
