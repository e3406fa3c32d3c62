/*
 * Binds DeviceInfoFragment's views for Butter Knife. The constructor looks up twenty views in the
 * inflated source view and stores each in a fragment field. It then wires three buttons to the
 * fragment's click methods through debounced listeners. unbind reverses this by nulling the
 * fields, removing the listeners and dropping the references kept here, and it works only once.
 */
package com.iqiyi.wow;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.wow.debug.R;

/**
 * Binds DeviceInfoFragment's fields and its three copy buttons; unbind undoes both.
 */
public class DeviceInfoFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as already cleared.
   */
  private DeviceInfoFragment target;
  /**
   * The three buttons that got click listeners, kept so unbind can remove them; null after unbind.
   */
  private View[] clickViews;

  public DeviceInfoFragment_ViewBinding(final DeviceInfoFragment target, View source) {
    this.target = target;
    // Each lookup throws IllegalStateException when the id is absent from source or the view is
    // not of the given class; the quoted text only names the field in that message.
    target.userIdText = Utils.findRequiredViewAsType(source, R.id.dev_user_id, "field 'userIdText'", EditText.class);
    target.qyIdV2Text = Utils.findRequiredViewAsType(source, R.id.dev_qyid_v2, "field 'qyIdV2Text'", EditText.class);
    target.deviceIdText = Utils.findRequiredViewAsType(source, R.id.dev_device_id, "field 'deviceIdText'", EditText.class);
    target.deviceSecondaryIdText = Utils.findRequiredViewAsType(source, R.id.dev_device_second_id, "field 'deviceSecondaryIdText'", TextView.class);
    target.deviceTertiaryIdText = Utils.findRequiredViewAsType(source, R.id.dev_device_tertiary_id, "field 'deviceTertiaryIdText'", TextView.class);
    target.gitRevisionText = Utils.findRequiredViewAsType(source, R.id.text_git_revision, "field 'gitRevisionText'", TextView.class);
    target.appVersionCodeText = Utils.findRequiredViewAsType(source, R.id.appversion_code, "field 'appVersionCodeText'", TextView.class);
    target.appVersionNameText = Utils.findRequiredViewAsType(source, R.id.appversion_name, "field 'appVersionNameText'", TextView.class);
    target.patchInfoText = Utils.findRequiredViewAsType(source, R.id.patch_info, "field 'patchInfoText'", TextView.class);
    target.initInstallVersionText = Utils.findRequiredViewAsType(source, R.id.init_install_version, "field 'initInstallVersionText'", TextView.class);
    target.deviceOtherIdText = Utils.findRequiredViewAsType(source, R.id.dev_other_id, "field 'deviceOtherIdText'", TextView.class);
    target.modelText = Utils.findRequiredViewAsType(source, R.id.dev_model, "field 'modelText'", TextView.class);
    target.brandText = Utils.findRequiredViewAsType(source, R.id.dev_brand, "field 'brandText'", TextView.class);
    target.osVersionText = Utils.findRequiredViewAsType(source, R.id.dev_os_version, "field 'osVersionText'", TextView.class);
    target.memTotalText = Utils.findRequiredViewAsType(source, R.id.dev_mem_total, "field 'memTotalText'", TextView.class);
    target.screenSizeText = Utils.findRequiredViewAsType(source, R.id.dev_screen_size, "field 'screenSizeText'", TextView.class);
    target.hardwareText = Utils.findRequiredViewAsType(source, R.id.dev_hardware, "field 'hardwareText'", TextView.class);
    target.extraInfoText = Utils.findRequiredViewAsType(source, R.id.device_extra_info, "field 'extraInfoText'", TextView.class);
    target.extraInfoText2 = Utils.findRequiredViewAsType(source, R.id.device_extra_info2, "field 'extraInfoText2'", TextView.class);
    target.extraInfoText3 = Utils.findRequiredViewAsType(source, R.id.device_extra_info3, "field 'extraInfoText3'", TextView.class);
    // Slots 0 to 2 match the order below, and unbind walks the whole array, so every slot must be
    // filled before unbind runs.
    clickViews = new View[3];
    clickViews[0] = Utils.findRequiredView(source, R.id.dev_btn, "method 'onDevBtnClick'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a quick double tap runs onDevBtnClick once.
    clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This uses the final constructor parameter, not the field, so the listener still reaches
        // the fragment after this.target is nulled; only removing the listener in unbind ends
        // that.
        target.onDevBtnClick(p0);
      }
    });
    clickViews[1] = Utils.findRequiredView(source, R.id.dev_copy_btn, "method 'onDevCopyBtnClick'");
    clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDevCopyBtnClick(p0);
      }
    });
    clickViews[2] = Utils.findRequiredView(source, R.id.dev_v2_copy_btn, "method 'onDevV2CopyBtnClick'");
    clickViews[2].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDevV2CopyBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceInfoFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding already counts as done when the nulling below
    // runs.
    this.target = null;
    target.userIdText = null;
    target.qyIdV2Text = null;
    target.deviceIdText = null;
    target.deviceSecondaryIdText = null;
    target.deviceTertiaryIdText = null;
    target.gitRevisionText = null;
    target.appVersionCodeText = null;
    target.appVersionNameText = null;
    target.patchInfoText = null;
    target.initInstallVersionText = null;
    target.deviceOtherIdText = null;
    target.modelText = null;
    target.brandText = null;
    target.osVersionText = null;
    target.memTotalText = null;
    target.screenSizeText = null;
    target.hardwareText = null;
    target.extraInfoText = null;
    target.extraInfoText2 = null;
    target.extraInfoText3 = null;
    // The anonymous listeners hold the fragment, so removing them lets the buttons drop that
    // reference.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
