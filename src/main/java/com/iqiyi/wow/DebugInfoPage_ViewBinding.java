/*
 * Fills DebugInfoPage's text fields from its layout and attaches three copy buttons. The
 * constructor resolves twenty views into the page's fields, each with a type check. It also stores
 * the three buttons in the binding so that their debounced listeners, which call the page's
 * ondevbtnClick, ondevcopybtnClick and ondevV2copybtnClick, can be detached later. unbind reverses
 * both steps and throws if called again.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.wow.debug.R;

public class DebugInfoPage_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null marks the binding as cleared.
   */
  private DebugInfoPage target;

  /**
   * These button views are kept only so unbind can detach their listeners. The page itself gets no
   * field for them.
   */
  private View copyDevIdButton;
  private View copyDevIdV2Button;
  private View copyDevIdV2LButton;

  /**
   * Must run on the UI thread with source as the inflated page layout. A missing id, or a view of
   * the wrong type, makes the matching lookup throw IllegalStateException naming the field.
   */
  @UiThread
  public DebugInfoPage_ViewBinding(final DebugInfoPage target, View source) {
    this.target = target;

    target.tv_git_version = Utils.findRequiredViewAsType(source, R.id.tv_git_version, "field 'tv_git_version'", TextView.class);
    // The three device id fields require EditText, so a plain TextView at any of these ids fails
    // the type check here.
    target.deviceIdText = Utils.findRequiredViewAsType(source, R.id.device_id, "field 'deviceIdText'", EditText.class);
    target.deviceIdTextV2 = Utils.findRequiredViewAsType(source, R.id.device_id_v2, "field 'deviceIdTextV2'", EditText.class);
    target.deviceIdTextV2L = Utils.findRequiredViewAsType(source, R.id.device_id_v2l, "field 'deviceIdTextV2L'", EditText.class);
    target.buildTimeText = Utils.findRequiredViewAsType(source, R.id.build_time, "field 'buildTimeText'", TextView.class);
    target.buildUserText = Utils.findRequiredViewAsType(source, R.id.build_user, "field 'buildUserText'", TextView.class);
    target.mPPuidTv = Utils.findRequiredViewAsType(source, R.id.ppuid_tv, "field 'mPPuidTv'", TextView.class);
    target.mteleTv = Utils.findRequiredViewAsType(source, R.id.telephone_tv, "field 'mteleTv'", TextView.class);
    target.mABGroupTextView = Utils.findRequiredViewAsType(source, R.id.ab_group_id, "field 'mABGroupTextView'", TextView.class);
    target.mVersionCodeView = Utils.findRequiredViewAsType(source, R.id.debug_version_code, "field 'mVersionCodeView'", TextView.class);
    target.mVersionNameView = Utils.findRequiredViewAsType(source, R.id.debug_version_name, "field 'mVersionNameView'", TextView.class);
    target.mTinkerInfoView = Utils.findRequiredViewAsType(source, R.id.debug_tinker_info, "field 'mTinkerInfoView'", TextView.class);
    target.mInitVersionView = Utils.findRequiredViewAsType(source, R.id.debug_init_version_code, "field 'mInitVersionView'", TextView.class);
    target.peckerVersion = Utils.findRequiredViewAsType(source, R.id.pecker_info_version, "field 'peckerVersion'", TextView.class);
    target.mCPUInfo = Utils.findRequiredViewAsType(source, R.id.cpu_info, "field 'mCPUInfo'", TextView.class);
    target.mHeightAndWidth = Utils.findRequiredViewAsType(source, R.id.height_width, "field 'mHeightAndWidth'", TextView.class);
    target.mTotalMemory = Utils.findRequiredViewAsType(source, R.id.total_memory, "field 'mTotalMemory'", TextView.class);
    target.mSystemVersion = Utils.findRequiredViewAsType(source, R.id.system_version, "field 'mSystemVersion'", TextView.class);
    target.mDeviceBrand = Utils.findRequiredViewAsType(source, R.id.device_brand, "field 'mDeviceBrand'", TextView.class);
    target.mSystemModel = Utils.findRequiredViewAsType(source, R.id.system_model, "field 'mSystemModel'", TextView.class);
    // Buttons take no field in the page, so the lookup result goes straight into the binding and
    // gets its listener.
    copyDevIdButton = Utils.findRequiredView(source, R.id.debug_copydevid, "method 'ondevbtnClick'");
    // Debounced: after one of these fires, further debounced clicks are ignored until the main
    // thread runs the posted re-enable.
    copyDevIdButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The clicked view is passed through as the handler's only argument.
        target.ondevbtnClick(view);
      }
    });
    copyDevIdV2Button = Utils.findRequiredView(source, R.id.debug_copydevid_v2, "method 'ondevcopybtnClick'");
    copyDevIdV2Button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.ondevcopybtnClick(view);
      }
    });
    copyDevIdV2LButton = Utils.findRequiredView(source, R.id.debug_copydevid_v2l, "method 'ondevV2copybtnClick'");
    copyDevIdV2LButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.ondevV2copybtnClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and clearing the field first means a repeated call is caught by
    // the check below, instead of failing on buttons already nulled.
    DebugInfoPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same twenty fields the constructor set, so the page keeps no view after unbinding.
    target.tv_git_version = null;
    target.deviceIdText = null;
    target.deviceIdTextV2 = null;
    target.deviceIdTextV2L = null;
    target.buildTimeText = null;
    target.buildUserText = null;
    target.mPPuidTv = null;
    target.mteleTv = null;
    target.mABGroupTextView = null;
    target.mVersionCodeView = null;
    target.mVersionNameView = null;
    target.mTinkerInfoView = null;
    target.mInitVersionView = null;
    target.peckerVersion = null;
    target.mCPUInfo = null;
    target.mHeightAndWidth = null;
    target.mTotalMemory = null;
    target.mSystemVersion = null;
    target.mDeviceBrand = null;
    target.mSystemModel = null;

    // Detach each listener before nulling its button. Each listener holds the page through the
    // captured target, so leaving it attached would keep the page reachable from the view.
    copyDevIdButton.setOnClickListener(null);
    copyDevIdButton = null;
    copyDevIdV2Button.setOnClickListener(null);
    copyDevIdV2Button = null;
    copyDevIdV2LButton.setOnClickListener(null);
    copyDevIdV2LButton = null;
  }
}
