/*
 * Around-advice closure whose run passes the fragment and join point stored in its state, in that
 * order, to DebugModuleFragment.installModule.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModuleInstallAction extends AroundClosure {
  public ModuleInstallAction(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    DebugModuleFragment.installModule((DebugModuleFragment) state[0], (JoinPoint) state[1]);
    return null;
  }
}
