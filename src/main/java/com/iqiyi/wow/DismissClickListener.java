/*
 * Click listener for the loop video's dismiss button that builds a JoinPoint for each click and
 * hands ViewClickAspect.aroundDebouncedOnClick an ItemCloseClickAspect closure holding the
 * listener, view and join point. The closure's run calls handleClick, which restores a faded item
 * view through its owner's resetItem.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	private static JoinPoint.StaticPart staticPart = null;

	static {
		initJoinPoint();
	}

	private static void initJoinPoint() {
		final Factory factory = new Factory("LoopVideoViewUIController.java", DismissClickListener.class);
		staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.discover.LoopVideoViewUIController$1", "android.view.View", "v", "", "void"), 128);
	}

	final LoopVideoViewUIController owner;

	DismissClickListener(LoopVideoViewUIController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		final JoinPoint joinPoint = Factory.makeJP(
				staticPart,
				DismissClickListener.this,
				DismissClickListener.this,
				v
		);
		ViewClickAspect aspect = ViewClickAspect.getInstance();
		Object[] state = new Object[]{DismissClickListener.this, v, joinPoint};
		aspect.aroundDebouncedOnClick(
				new ItemCloseClickAspect(state).linkClosureAndJoinPoint(
						69648
				)
		);
	}

	/**
	 * The finally block reports the join point to ViewClickAspect.onClick even if resetItem
	 * throws; a fully opaque item view makes the click do nothing else.
	 */
	static final void handleClick(DismissClickListener listener, View v, JoinPoint joinPoint) {
		try {
			if(listener.owner.itemView.getAlpha() != 1f) {
				listener.owner.resetItem();
			}
		} finally {
			ViewClickAspect.getInstance().onClick(joinPoint);
		}
	}
}
