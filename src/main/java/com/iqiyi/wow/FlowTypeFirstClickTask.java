/*
 * Resumes a captured click for AspectJ around-advice: run casts state[0] to
 * DebugFragment.DebugDialogMiniProgramHelper and calls its onCancel with state[1], returning null.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class FlowTypeFirstClickTask extends AroundClosure {


	public FlowTypeFirstClickTask(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		((DebugFragment.DebugDialogMiniProgramHelper) state[0]).onCancel((View) state[1]);
		return null;
	}
}
