/*
 * Binds PowerDialogFragment's icon, title and content views and its close button from an inflated
 * view, and undoes that binding once.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

public class PowerDialogBinder implements Unbinder {
  private PowerDialogFragment target;

  private View closeButton;

  @UiThread
  public PowerDialogBinder(final PowerDialogFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id or the view has a different type.
    target.powerIcon = Utils.findRequiredViewAsType(source, R.id.ivPowerIcon, "field 'powerIcon'", ImageView.class);
    target.powerTitle = Utils.findRequiredViewAsType(source, R.id.tvPowerTitle, "field 'powerTitle'", TextView.class);
    target.powerContent = Utils.findRequiredViewAsType(source, R.id.tvPowerContent, "field 'powerContent'", TextView.class);
    closeButton = Utils.findRequiredView(source, R.id.ivClose, "method 'onClickCloseBtn'");
    closeButton.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View v) {
        // Clicks are forwarded to the fragment, which dismisses itself.
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerDialogFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.powerIcon = null;
    target.powerTitle = null;
    target.powerContent = null;

    // Removing the listener drops the anonymous class's captured reference to the fragment.
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
