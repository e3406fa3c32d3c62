/*
 * Wires the mini-program debug dialog's cancel and OK buttons to its onCancel and onOK, after the
 * superclass has bound the shared title, list and cancel views. Each lookup throws an exception
 * naming the bound method if its id is absent from source.
 */
package com.iqiyi.wow;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DebugFragment$DebugDialogMiniProgramHelper_ViewBinding extends DebugFragment$FlowDialogHelper_ViewBinding {
  private DebugFragment.DebugDialogMiniProgramHelper target;

  private View cancelView;

  private View okView;

  @UiThread
  public DebugFragment$DebugDialogMiniProgramHelper_ViewBinding(final DebugFragment.DebugDialogMiniProgramHelper target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.flow_type_cancel, "method 'onCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flow_type_ok, "method 'onOK'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOK(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target before the listeners means a repeated unbind is caught by this check and
    // throws, instead of dereferencing cancelView after it was nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;

    super.unbind();
  }
}
