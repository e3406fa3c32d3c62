/*
 * Wires TipsDialogFragment's text view and close button to views in an inflated layout, and clears
 * those references once when unbound.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

public class TipsDialogFragment_ViewBinding implements Unbinder {
  private TipsDialogFragment target;

  private View closeButton;

  @UiThread
  public TipsDialogFragment_ViewBinding(final TipsDialogFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here rather than leaving the field null.
    target.tipsContent = Utils.findRequiredViewAsType(source, R.id.tvTipsContent, "field 'tipsContent'", TextView.class);
    closeButton = Utils.findRequiredView(source, R.id.ivClose, "method 'onClickCloseBtn'");
    closeButton.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsDialogFragment target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tipsContent = null;

    // Removing the listener drops its captured reference to the fragment.
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
