package com.iqiyi.wow;

import android.view.View;

public class TipCloseClickAspect extends cnn {

	public TipCloseClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		TipCloseClickListener.handleClick((TipCloseClickListener)state[0], (View)state[1], (cnf)state[2]);
		return null;
	}
}
