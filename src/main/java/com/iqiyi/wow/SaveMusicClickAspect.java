/*
 * Around-closure that calls SaveMusicClickListener.onClickBody with the listener, view and join
 * point taken from state slots 0, 1 and 2, and returns null.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

import android.view.View;

import com.iqiyi.news.videougc.activity.SaveMusicClickListener;

public class SaveMusicClickAspect extends AroundClosure {

	public SaveMusicClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		SaveMusicClickListener.onClickBody((SaveMusicClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}

}
