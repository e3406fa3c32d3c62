package com.iqiyi.wow;

import android.support.annotation.UiThread;
import android.view.View;

/** The name under which ButterKnife looks up PowerDialogFragment's binding, PowerDialogBinder. */
public class PowerDialogFragment_ViewBinding extends PowerDialogBinder {

  @UiThread
  public PowerDialogFragment_ViewBinding(PowerDialogFragment target, View source) {
    super(target, source);
  }
}
