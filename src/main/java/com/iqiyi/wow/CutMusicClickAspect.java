/*
 * Around-closure that runs CutMusicClickListener.onClickBody with the listener, view and join
 * point read from state slots 0, 1 and 2, and returns null.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.news.videougc.activity.CutMusicClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CutMusicClickAspect extends AroundClosure {

	public CutMusicClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		CutMusicClickListener.onClickBody((CutMusicClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}

}
