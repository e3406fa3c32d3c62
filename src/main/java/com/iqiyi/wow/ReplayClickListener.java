/*
 * Click listener for the replay button of the loop video UI. Each click builds a JoinPoint and
 * passes a ReplayClickAspect closure to ViewClickAspect.aroundDebouncedOnClick; the closure's run
 * calls handleClick, which either shows a network toast or invokes the owner's replayCallback.
 */
package com.iqiyi.wow;

import android.view.View;
import android.widget.Toast;

import com.iqiyi.libraries.utils.NetworkUtils;

import org.teldetix.android.widgets.TextToast;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplayClickListener implements View.OnClickListener {

	private static JoinPoint.StaticPart staticPart = null;

	static {
		initJoinPoint();
	}

	private static void initJoinPoint() {
		final Factory factory = new Factory("LoopVideoViewUIController.java", ReplayClickListener.class);
		staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.discover.LoopVideoViewUIController$4", "android.view.View", "v", "", "void"), 226);
	}

	final LoopVideoViewUIController owner;

	ReplayClickListener(LoopVideoViewUIController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		final JoinPoint joinPoint = Factory.makeJP(
				staticPart,
				ReplayClickListener.this,
				ReplayClickListener.this,
				v
		);
		ViewClickAspect aspect = ViewClickAspect.getInstance();
		Object[] state = new Object[]{ReplayClickListener.this, v, joinPoint};
		aspect.aroundDebouncedOnClick(
				new ReplayClickAspect(state).linkClosureAndJoinPoint(
						69648
				)
		);
	}

	static final void handleClick(ReplayClickListener listener, View v, JoinPoint joinPoint) {
		try {
			if (!NetworkUtils.isConnected()) {
				// The toast takes its context from replayButton, which showReplay assigns together
				// with this listener.
				TextToast.makeText(listener.owner.replayButton.getContext(), R.string.network_unavailable, Toast.LENGTH_SHORT).show();
			} else {
				// A null callback makes a connected click do nothing.
				if (listener.owner.replayCallback != null) {
					listener.owner.replayCallback.replay();
				}
			}
		} finally {
			// Reached on every path, so ViewClickAspect.onClick sees the join point even if replay
			// throws.
			ViewClickAspect.getInstance().onClick(joinPoint);
		}
	}
}
