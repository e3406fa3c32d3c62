/*
 * Wires five clickable views of PrivacySecureFragment to its click handlers for ButterKnife. No
 * view is stored in the fragment, only in this binding, so that unbind can later reach each one to
 * detach its listener. The constructor looks each view up in source and attaches its listener;
 * unbind, allowed once per binding, drops the fragment and all five listeners.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

public class PrivacySecureFragment_ViewBinding implements Unbinder {
  private PrivacySecureFragment target;

  private View privacySettingView;

  private View privacyView;

  private View privacyPPSView;

  private View registerAccountView;

  private View recoverAccountView;

  @UiThread
  public PrivacySecureFragment_ViewBinding(final PrivacySecureFragment target, View source) {
    this.target = target;

    View view;
    // Throws if source has no view with this id, naming the handler in the message. Only this view
    // gets ButterKnife's debouncing listener, which ignores further clicks on any debounced view
    // until the main thread runs the task it posts to re-enable them.
    view = Utils.findRequiredView(source, 2131821108, "method 'onClickPrivacySetting'");
    privacySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacySetting();
      }
    });
    view = Utils.findRequiredView(source, 2131821105, "method 'onClickPrivacy'");
    privacyView = view;
    // The listener captures target, so the view keeps the fragment reachable until unbind removes
    // it.
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacy();
      }
    });
    view = Utils.findRequiredView(source, 2131821104, "method 'onClickPrivacyPPS'");
    privacyPPSView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacyPPS();
      }
    });
    view = Utils.findRequiredView(source, 2131821106, "method 'onClickRegisterAccount'");
    registerAccountView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegisterAccount();
      }
    });
    view = Utils.findRequiredView(source, 2131821107, "method 'onClickRecoverAccount'");
    recoverAccountView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecoverAccount();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // The null check allows one unbind per binding; target is cleared at once, so any later call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener lets the views drop the fragment that the anonymous listener
    // captured.
    privacySettingView.setOnClickListener(null);
    privacySettingView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    privacyPPSView.setOnClickListener(null);
    privacyPPSView = null;
    registerAccountView.setOnClickListener(null);
    registerAccountView = null;
    recoverAccountView.setOnClickListener(null);
    recoverAccountView = null;
  }
}
