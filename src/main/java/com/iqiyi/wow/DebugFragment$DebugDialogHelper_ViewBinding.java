/*
 * Binds a DebugDialogHelper's cancel and OK controls on top of the title, list and cancel bindings
 * that the superclass makes. The constructor runs the superclass lookups first, then attaches
 * debounced click listeners that forward to onCancel and onOK. unbind clears its own listeners
 * before handing over to the superclass, and a second unbind throws.
 */
package com.iqiyi.wow;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.wow.debug.R;

public class DebugFragment$DebugDialogHelper_ViewBinding extends DebugFragment$FlowDialogHelper_ViewBinding {
  private DebugFragment.DebugDialogHelper target;

  private View cancelButton;

  private View okButton;

  @UiThread
  public DebugFragment$DebugDialogHelper_ViewBinding(final DebugFragment.DebugDialogHelper target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The superclass already set a listener on this same cancel view. Setting one again here
    // replaces it, and both call onCancel on the same target object.
    view = Utils.findRequiredView(source, R.id.flow_type_cancel, "method 'onCancel'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancel(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.flow_type_ok, "method 'onOK'");
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOK(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    okButton.setOnClickListener(null);
    okButton = null;

    super.unbind();
  }
}
