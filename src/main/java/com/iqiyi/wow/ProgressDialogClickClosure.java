package com.iqiyi.wow;

import android.view.View;

public class ProgressDialogClickClosure extends cnn {
	public ProgressDialogClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		// The order must match onClick's state array: the dialog, the view, then the join point.
		Object[] state = this.state;
		ProgressDialog2.onClickAdvice(((ProgressDialog2) state[0]),
				((View) state[1]), (cnf) state[2]);
		return null;
	}
}
