package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.news.videougc.activity.VideoRecordActivity$23;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the cut-music click body. state holds the target, the clicked view and the join point, in
 * that order.
 */
public class CutMusicClickAspect extends AroundClosure {

	public CutMusicClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		VideoRecordActivity$23.onClickBody((VideoRecordActivity$23) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}

}
