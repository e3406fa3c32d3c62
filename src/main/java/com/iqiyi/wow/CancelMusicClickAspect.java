/*
 * Runs the click body of CancelMusicClickListener as an AspectJ around-closure. It reads the
 * listener, the clicked view and the join point from state slots 0, 1 and 2, and returns null.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.news.videougc.activity.CancelMusicClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelMusicClickAspect extends AroundClosure {

	public CancelMusicClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		CancelMusicClickListener.onClickBody((CancelMusicClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}

}
