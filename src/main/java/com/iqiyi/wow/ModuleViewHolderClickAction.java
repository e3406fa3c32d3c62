/*
 * Around-advice closure for list item clicks: run unpacks the listener, view and join point from
 * state, in that order, and passes them to ItemClickListener.handleItemClick.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModuleViewHolderClickAction extends AroundClosure {
  public ModuleViewHolderClickAction(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    DebugModuleFragment.ModuleViewHolder.ItemClickListener.handleItemClick((DebugModuleFragment.ModuleViewHolder.ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
