/*
 * Click listener for the close button of the mobile-network tip. Each click builds a JoinPoint and
 * passes a TipCloseClickAspect closure to ViewClickAspect.aroundDebouncedOnClick, whose run calls
 * handleClick to hide the owner's tipView.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

import com.iqiyi.libraries.utils.ViewUtil;

class TipCloseClickListener implements View.OnClickListener {

	private static JoinPoint.StaticPart staticPart = null;

	static {
		initJoinPoint();
	}

	private static void initJoinPoint() {
		final Factory factory = new Factory("LoopVideoViewUIController.java", TipCloseClickListener.class);
		staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.discover.LoopVideoViewUIController$5", "android.view.View", "v", "", "void"), 253);
	}

	final LoopVideoViewUIController owner;

	TipCloseClickListener(LoopVideoViewUIController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		final JoinPoint joinPoint = Factory.makeJP(
				staticPart,
				TipCloseClickListener.this,
				TipCloseClickListener.this,
				v
		);
		ViewClickAspect aspect = ViewClickAspect.getInstance();
		Object[] state = new Object[]{TipCloseClickListener.this, v, joinPoint};
		aspect.aroundDebouncedOnClick(
				new TipCloseClickAspect(state).linkClosureAndJoinPoint(
						69648
				)
		);
	}

	static final void handleClick(TipCloseClickListener listener, View v, JoinPoint joinPoint) {
		try {
			// Only hides the view; a hideTipRunnable already posted by the owner may still run
			// later and hide it again.
			ViewUtil.setVisibility(listener.owner.tipView, View.GONE);
		} finally {
			// Always reports the join point to ViewClickAspect.onClick, even if hiding fails.
			ViewClickAspect.getInstance().onClick(joinPoint);
		}
	}
}
