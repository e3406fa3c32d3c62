package com.iqiyi.wow;

import android.view.View;

public class ModuleViewHolderClickAction extends cnn {
  public ModuleViewHolderClickAction(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    // The array order is listener, view, join point, as packed in ItemClickListener.onClick.
    Object[] state = (Object[]) this.state;
    DebugModuleFragment.ModuleViewHolder.ItemClickListener.handleItemClick((DebugModuleFragment.ModuleViewHolder.ItemClickListener) state[0], (View) state[1], (cnf) state[2]);
    return null;
  }
}
