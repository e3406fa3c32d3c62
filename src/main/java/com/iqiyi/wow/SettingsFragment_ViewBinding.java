/*
 * Binds SettingsFragment to its settings layout: three views are written straight into the
 * fragment's fields, and six clickable views get listeners that call the fragment's handlers.
 * Those clickable views are kept in this binding only so that unbind can remove their listeners;
 * unbind also nulls the three fragment fields, and it may run only once.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.debugdog.components.IOSSwitchView;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  private View versionView;

  private View feedbackView;

  private View userInfoView;

  private View clearCacheView;

  private View upgradeView;

  private View privacyView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // Found by numeric resource ids rather than R constants; findRequiredViewAsType also casts,
    // throwing if the view is absent or of another class.
    target.cacheSizeText = Utils.findRequiredViewAsType(source, 2131821126, "field 'mCacheSizeText'", TextView.class);
    target.pushSwitcher = Utils.findRequiredViewAsType(source, 2131821123, "field 'mPushSwitcher'", IOSSwitchView.class);
    target.uidText = Utils.findRequiredViewAsType(source, 2131821129, "field 'mUid'", TextView.class);
    // The version handler hangs on the toolbar title view from the message module's resources, not
    // on a view found by a numeric id like the others.
    view = Utils.findRequiredView(source, com.iqiyi.message.R.id.toolbar_title, "method 'onClickVersion'");
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVersion();
      }
    });
    view = Utils.findRequiredView(source, 2131821124, "method 'onClickFeedack'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedback();
      }
    });
    view = Utils.findRequiredView(source, 2131821121, "method 'onClickUserInfo'");
    userInfoView = view;
    // The remaining four views use SingleOnClickListener instead of the DebouncingOnClickListener
    // on the version and feedback views.
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserInfo();
      }
    });
    view = Utils.findRequiredView(source, 2131821125, "method 'onClickClearCache'");
    clearCacheView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearCache();
      }
    });
    view = Utils.findRequiredView(source, 2131821127, "method 'onClickUpgrade'");
    upgradeView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpgrade();
      }
    });
    view = Utils.findRequiredView(source, 2131821128, "method 'onClickPrivacy'");
    privacyView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacy();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Copied to a local before clearing so that the fragment's fields can still be nulled once
    // this.target is null; a second call finds null and throws.
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's own view fields are nulled here, so it must not touch them after unbind.
    target.cacheSizeText = null;
    target.pushSwitcher = null;
    target.uidText = null;

    versionView.setOnClickListener(null);
    versionView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    upgradeView.setOnClickListener(null);
    upgradeView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
