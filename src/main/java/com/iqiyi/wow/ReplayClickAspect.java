package com.iqiyi.wow;

import android.view.View;

public class ReplayClickAspect extends cnn {

	public ReplayClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ReplayClickListener.handleClick((ReplayClickListener)state[0], (View)state[1], (cnf)state[2]);
		return null;
	}
}
