/*
 * Assigns each of UpgradeDialog's bound view fields by looking up its id under a root view, and
 * nulls them all again on unbind. The one-argument constructor uses the dialog window's decor view
 * as that root. The content view must therefore be set first, as UpgradeDialog does before calling
 * ButterKnife.bind. findRequiredView and findRequiredViewAsType require each view to be present
 * and, where a class is passed, of that type; the quoted field name is used in their error
 * message.
 */
package com.iqiyi.wow.upgrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.wow.R;

public class UpgradeDialog_ViewBinding implements Unbinder {
  UpgradeDialog target;

  @UiThread
  public UpgradeDialog_ViewBinding(UpgradeDialog target) {
    // getWindow() is dereferenced directly, so the dialog must already have a window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpgradeDialog_ViewBinding(UpgradeDialog target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.vg_dialog_upgrade_container, "field 'mContainer'", ConstraintLayout.class);
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.iv_dialog_upgrade_head, "field 'mHeadIv'", ImageView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_upgrade_desc, "field 'mDescTv'", TextView.class);
    target.mSubmitBtn = Utils.findRequiredView(source, R.id.tv_dialog_upgrade_submit, "field 'mSubmitBtn'");
    target.mCancelBtn = Utils.findRequiredView(source, R.id.iv_dialog_upgrade_cancel, "field 'mCancelBtn'");
    target.mProgressDescTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_upgrade_process_desc, "field 'mProgressDescTv'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.tv_dialog_upgrade_process_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeDialog target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mHeadIv = null;
    target.mDescTv = null;
    target.mSubmitBtn = null;
    target.mCancelBtn = null;
    target.mProgressDescTv = null;
    target.mProgressBar = null;
  }
}
