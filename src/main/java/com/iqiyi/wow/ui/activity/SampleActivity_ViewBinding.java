/*
 * Connects the buttons in SampleActivity's layout to its click handlers and disconnects them
 * again. The constructor looks up each button by id under a root view, keeps it in a field and
 * attaches a debouncing listener that forwards the click to the matching activity method. unbind
 * later walks the same fields, removes each listener and clears the references. The constructor
 * must run first, and unbind may run only once, because a second call throws.
 */
package com.iqiyi.wow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.wow.R;

public class SampleActivity_ViewBinding implements Unbinder {
  /**
   * Target activity. It is set to null by unbind, and that null is how a second unbind call is
   * detected.
   */
  SampleActivity activity;

  /**
   * Each view field keeps its looked-up button so unbind can remove the listener without another
   * lookup.
   */
  View testBuglyUpgradeView;

  View testApiView;

  View settingBtnView;

  View userInfoBtnView;

  View labelPageBtnView;

  View testLoginView;

  View testLogoutView;

  View testShareWechatView;

  View testPingbackView;

  View navPageView;

  View testLoginDialogView;

  View needLoginTestView;

  View testPushSchemeView;

  @UiThread
  public SampleActivity_ViewBinding(SampleActivity activity) {
    // Uses the window's decor view as the lookup root, so ids are searched across the whole window
    // content.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SampleActivity_ViewBinding(final SampleActivity activity, View source) {
    this.activity = activity;

    View view;
    // findRequiredView throws when the id is absent under source. The description string names the
    // handler in that error message.
    view = Utils.findRequiredView(source, R.id.test_bugly_upgrade, "method 'testBuglyUpgrade'");
    testBuglyUpgradeView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before its re-enable runs on the
    // main looper, so a double tap does not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Handlers declared with a View parameter receive the clicked view; the no-argument
        // handlers are called without it.
        activity.testBuglyUpgrade(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_api, "method 'testApi'");
    testApiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.testApi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn, "method 'navSetting'");
    settingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.navSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_btn, "method 'navUserInfo'");
    userInfoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.navUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.label_page_btn, "method 'navLabelPage'");
    labelPageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.navLabelPage();
      }
    });
    // test_login and test_login_dialog share the description "method 'login'" but go to different
    // overloads: login() here and login(View) further down.
    view = Utils.findRequiredView(source, R.id.test_login, "method 'login'");
    testLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.test_logout, "method 'logout'");
    testLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.test_share_wechat, "method 'shareWeChat'");
    testShareWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.shareWeChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.test_pingback, "method 'pingback'");
    testPingbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.pingback(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_page, "method 'navPage'");
    navPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.navPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.test_login_dialog, "method 'login'");
    testLoginDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.login(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.need_login_test, "method 'needLogin'");
    needLoginTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.needLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.test_push_scheme, "method 'testPushScheme'");
    testPushSchemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.testPushScheme();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call would reach fields that are already null. This check turns that case into a
    // clear IllegalStateException instead of a NullPointerException.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    activity = null;

    // Removing each listener drops the anonymous class that captured the final activity parameter,
    // so the views no longer keep the activity reachable after unbind.
    testBuglyUpgradeView.setOnClickListener(null);
    testBuglyUpgradeView = null;
    testApiView.setOnClickListener(null);
    testApiView = null;
    settingBtnView.setOnClickListener(null);
    settingBtnView = null;
    userInfoBtnView.setOnClickListener(null);
    userInfoBtnView = null;
    labelPageBtnView.setOnClickListener(null);
    labelPageBtnView = null;
    testLoginView.setOnClickListener(null);
    testLoginView = null;
    testLogoutView.setOnClickListener(null);
    testLogoutView = null;
    testShareWechatView.setOnClickListener(null);
    testShareWechatView = null;
    testPingbackView.setOnClickListener(null);
    testPingbackView = null;
    navPageView.setOnClickListener(null);
    navPageView = null;
    testLoginDialogView.setOnClickListener(null);
    testLoginDialogView = null;
    needLoginTestView.setOnClickListener(null);
    needLoginTestView = null;
    testPushSchemeView.setOnClickListener(null);
    testPushSchemeView = null;
  }
}
