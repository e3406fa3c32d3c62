/*
 * Around-advice closure whose run unpacks fragment, view and join point from state, in that order,
 * and calls DebugModuleFragment.openFilePicker.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class SelectModuleFileAction extends AroundClosure {
  public SelectModuleFileAction(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    DebugModuleFragment.openFilePicker((DebugModuleFragment) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
