/*
 * ButterKnife-style view binding for UserZonePage. The constructor looks up required views in
 * source, assigns them to the page's fields, and wires the settings and back views to the page's
 * click handlers through SingleOnClickListener. unbind reverses this by nulling those fields and
 * detaching both listeners. It may run only once per binding, because the first call clears target
 * and a second call throws.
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

public class UserZoneBinding implements Unbinder {
  /**
   * Doubles as the bound flag: null means unbind has already run.
   */
  private UserZonePage target;

  /**
   * Kept, with backView, only so unbind can detach the listeners.
   */
  private View settingView;

  private View backView;

  @UiThread
  public UserZoneBinding(final UserZonePage target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, quoting the field
    // description in the message.
    target.user_zone_view_pager = Utils.findRequiredViewAsType(source, R.id.user_zone_view_pager, "field 'user_zone_view_pager'", ViewPager.class);
    target.user_zone_tabs = Utils.findRequiredViewAsType(source, R.id.user_zone_tabs, "field 'user_zone_tabs'", PagerSlidingTabStrip.class);
    target.userzone_zone_app_bar = Utils.findRequiredViewAsType(source, R.id.userzone_zone_app_bar, "field 'userzone_zone_app_bar'", AppBarLayout.class);
    target.movie_zone_toolbar = Utils.findRequiredViewAsType(source, R.id.movie_zone_toolbar, "field 'movie_zone_toolbar'", Toolbar.class);
    target.tab_container = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'tab_container'", RelativeLayout.class);
    target.mIvBlur = Utils.findRequiredViewAsType(source, R.id.mIvBlur, "field 'mIvBlur'", BlurImageView.class);
    target.mHeaderViewStub = Utils.findRequiredViewAsType(source, R.id.mHeaderViewStub, "field 'mHeaderViewStub'", ViewStub.class);
    // The settings view goes into both the page field and settingView.
    view = Utils.findRequiredView(source, R.id.mIvsetting, "field 'mIvsetting' and method 'onClickSetting'");
    target.mIvsetting = view;
    settingView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick(v);
      }
    });
    // The back view is only wired for clicks and is not stored on the page.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackPressed'");
    backView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserZonePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so an unbind that fails partway still counts as done.
    this.target = null;

    target.user_zone_view_pager = null;
    target.user_zone_tabs = null;
    target.userzone_zone_app_bar = null;
    target.movie_zone_toolbar = null;
    target.tab_container = null;
    target.mIvBlur = null;
    target.mHeaderViewStub = null;
    target.mIvsetting = null;

    // Detaching the listeners stops the views from calling back into the page after unbind.
    settingView.setOnClickListener(null);
    settingView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
