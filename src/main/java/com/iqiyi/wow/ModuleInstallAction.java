package com.iqiyi.wow;

public class ModuleInstallAction extends cnn {
  public ModuleInstallAction(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    // The array order is fragment, join point, as packed in onModuleInstallClick.
    Object[] state = (Object[]) this.state;
    DebugModuleFragment.installModule((DebugModuleFragment) state[0], (cnf) state[1]);
    return null;
  }
}
