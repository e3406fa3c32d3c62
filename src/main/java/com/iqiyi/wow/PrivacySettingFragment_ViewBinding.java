/*
 * Binds PrivacySettingFragment's six text views for ButterKnife and makes three row views all call
 * the same onClickAgreement handler. The constructor stores the text views in the fragment's
 * fields and keeps the three rows in this binding; unbind, allowed once per binding, nulls the
 * fragment's fields and detaches the rows' listeners.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrivacySettingFragment_ViewBinding implements Unbinder {
  private PrivacySettingFragment target;

  /**
   * Kept only here, since the fragment has no field for these rows; unbind needs them to remove
   * the listeners.
   */
  private View layoutCamera;
  private View layoutPhoto;
  private View layoutLocation;

  @UiThread
  public PrivacySettingFragment_ViewBinding(final PrivacySettingFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source lacks the id or its view is no TextView, naming the field in
    // the message.
    target.goSettingCamera = Utils.findRequiredViewAsType(source, R.id.go_setting_camera, "field 'goSettingCamera'", TextView.class);
    target.descCamera = Utils.findRequiredViewAsType(source, R.id.desc_camera, "field 'descCamera'", TextView.class);
    target.goSettingPhoto = Utils.findRequiredViewAsType(source, R.id.go_setting_photo, "field 'goSettingPhoto'", TextView.class);
    target.descPhoto = Utils.findRequiredViewAsType(source, R.id.desc_photo, "field 'descPhoto'", TextView.class);
    target.goSettingLocation = Utils.findRequiredViewAsType(source, R.id.go_setting_location, "field 'goSettingLocation'", TextView.class);
    target.descLocation = Utils.findRequiredViewAsType(source, R.id.desc_location, "field 'descLocation'", TextView.class);
    // The three rows share one handler that is called without the view, so no argument tells it
    // which row was tapped; the debouncing listener ignores a second tap until the main thread
    // runs the task it posts.
    view = Utils.findRequiredView(source, R.id.layout_camera, "method 'onClickAgreement'");
    layoutCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_photo, "method 'onClickAgreement'");
    layoutPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_location, "method 'onClickAgreement'");
    layoutLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAgreement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fragment after this.target is cleared, so its fields can still be
    // nulled; a second call throws at the check.
    PrivacySettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.goSettingCamera = null;
    target.descCamera = null;
    target.goSettingPhoto = null;
    target.descPhoto = null;
    target.goSettingLocation = null;
    target.descLocation = null;

    layoutCamera.setOnClickListener(null);
    layoutCamera = null;
    layoutPhoto.setOnClickListener(null);
    layoutPhoto = null;
    layoutLocation.setOnClickListener(null);
    layoutLocation = null;
  }
}
