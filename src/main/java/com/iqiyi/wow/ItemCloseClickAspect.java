package com.iqiyi.wow;

import android.view.View;

public class ItemCloseClickAspect extends cnn {

	public ItemCloseClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		DismissClickListener.handleClick((DismissClickListener)state[0], (View)state[1], (cnf)state[2]);
		return null;
	}
}
