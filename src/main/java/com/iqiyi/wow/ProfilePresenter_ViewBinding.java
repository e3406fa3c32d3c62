/*
 * Connects a ProfilePresenter to its inflated layout. The constructor looks up each required view,
 * writes it into the presenter's fields and attaches the setting and back listeners; unbind
 * reverses all of this once. A second unbind throws, because target is already null by then.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

import org.teldetix.android.widgets.PagerSlidingTabStrip;

/**
 * Binds the personal page's views to ProfilePresenter and its back and setting buttons to
 * onBackClick and onSettingClick.
 */
public class ProfilePresenter_ViewBinding implements Unbinder {
  /**
   * unbind reads this to reach the presenter's fields, then sets it to null to mark the bindings
   * as cleared.
   */
  private ProfilePresenter target;

  private View viewBack;

  /**
   * The back view has no field on the presenter, so this holder is the only way unbind can reach
   * it and detach its listener.
   */
  private View viewSetting;

  @UiThread
  public ProfilePresenter_ViewBinding(final ProfilePresenter target, View source) {
    this.target = target;

    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'container'", RelativeLayout.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.header_avatar, "field 'avatarView'", AvatarView.class);
    target.tabStrip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'tabStrip'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.stubView = Utils.findRequiredViewAsType(source, R.id.stub_header, "field 'stubView'", ViewStub.class);
    // settingButton is a plain View, so no type cast is done. The lookup still throws if the id is
    // missing from source.
    target.settingButton = Utils.findRequiredView(source, R.id.setting_button, "field 'settingButton' and method 'onSettingClick'");
    // The same view is kept here so it can still be reached after unbind nulls
    // target.settingButton.
    viewSetting = target.settingButton;
    viewSetting.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick(v);
      }
    });
    // The back button is looked up only for its click. Its doClick ignores the clicked view, since
    // onBackClick takes no argument.
    viewBack = Utils.findRequiredView(source, R.id.back_image, "method 'onBackClick'");
    viewBack.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfilePresenter target = this.target;
    // This guards against a second unbind and against use after clearing; the local copy of target
    // is used for the rest of the method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.toolbar = null;
    target.container = null;
    target.avatarView = null;
    target.tabStrip = null;
    target.viewPager = null;
    target.stubView = null;
    target.settingButton = null;
    // The fields are cleared first. That is fine because viewSetting still refers to the button,
    // so its listener can still be removed.
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
