package com.iqiyi.wow;

import android.view.View;

public class SelectModuleFileAction extends cnn {
  public SelectModuleFileAction(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    // The array order is fragment, view, join point, as packed in selectModuleFile.
    Object[] state = (Object[]) this.state;
    DebugModuleFragment.openFilePicker((DebugModuleFragment) state[0], (View) state[1], (cnf) state[2]);
    return null;
  }
}
