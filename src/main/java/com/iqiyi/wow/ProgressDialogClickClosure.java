/*
 * Its run ignores args, passes the dialog, view and join point held in state to
 * StyledProgressDialog.onClickAdvice, and returns null.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProgressDialogClickClosure extends AroundClosure {
	public ProgressDialogClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		StyledProgressDialog.onClickAdvice(((StyledProgressDialog) state[0]),
				((View) state[1]), (JoinPoint) state[2]);
		return null;
	}
}
