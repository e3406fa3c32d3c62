/*
 * Binds EnergyProgressView's start, next and energy texts and its progress bar from the view's own
 * children, and nulls them on unbind. No listeners are involved.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EnergyProgressView_ViewBinding implements Unbinder {
  private EnergyProgressView target;

  @UiThread
  public EnergyProgressView_ViewBinding(EnergyProgressView target) {
    // The view is both the target and the search root, so the ids must be found within its own
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public EnergyProgressView_ViewBinding(EnergyProgressView target, View source) {
    this.target = target;

    target.startText = Utils.findRequiredViewAsType(source, R.id.start_text, "field 'startText'", TextView.class);
    target.nextText = Utils.findRequiredViewAsType(source, R.id.next_text, "field 'nextText'", TextView.class);
    target.energyText = Utils.findRequiredViewAsType(source, R.id.energy_text, "field 'energyText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnergyProgressView target = this.target;
    // Only the first unbind succeeds, because the target reference is nulled right after this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startText = null;
    target.nextText = null;
    target.energyText = null;
    target.progressBar = null;
  }
}
