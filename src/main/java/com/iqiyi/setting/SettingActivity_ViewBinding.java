/*
 * Connects the settings screen's views to SettingActivity fields and click methods using
 * ButterKnife helpers. The constructor looks up each view by id under the source root, stores
 * typed references into the activity's fields, keeps its own reference to every clickable view,
 * and attaches a debouncing listener that calls the matching activity method. unbind reverses all
 * of this and may run only once.
 */
package com.iqiyi.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.setting.view.SettingFunctionItemButtonView;

public class SettingActivity_ViewBinding implements Unbinder {
  SettingActivity target;

  View shareMineView;
  View shareInviteCodeView;
  View accountView;
  View messageAndPushView;
  View clearCacheView;
  View privacyView;
  View feedbackView;
  View aboutUsView;
  View logOffView;
  View logOutView;
  View titleTextView;
  View backView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the activity's decor view, so the content view must already be set; otherwise
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.share_mine_btn, "field 'share_mine_btn' and method 'onShareMineClick'");
    // castView also throws if the view found is not a SettingFunctionItemButtonView.
    target.share_mine_btn = Utils.castView(view, R.id.share_mine_btn, "field 'share_mine_btn'", SettingFunctionItemButtonView.class);
    shareMineView = view;
    // ButterKnife's debouncing listener ignores further debounced clicks, on any button, until the
    // main looper has run its re-enable post. Rapid double taps therefore call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareMineClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_invite_code_btn, "field 'share_invite_code_btn' and method 'onClickInviteCode'");
    // This field is assigned the plain View without castView, so the layout may use any view type
    // for this id.
    target.share_invite_code_btn = view;
    shareInviteCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInviteCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_btn, "field 'account_btn' and method 'onAccountClick'");
    target.account_btn = Utils.castView(view, R.id.account_btn, "field 'account_btn'", SettingFunctionItemButtonView.class);
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_and_push_btn, "field 'message_and_push_btn' and method 'onMessageAndPushClick'");
    target.message_and_push_btn = Utils.castView(view, R.id.message_and_push_btn, "field 'message_and_push_btn'", SettingFunctionItemButtonView.class);
    messageAndPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageAndPushClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache_btn, "field 'clear_cache_btn' and method 'onClearCacheClick'");
    target.clear_cache_btn = Utils.castView(view, R.id.clear_cache_btn, "field 'clear_cache_btn'", SettingFunctionItemButtonView.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCacheClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_btn, "field 'privacy_btn' and method 'onPrivacyClick'");
    target.privacy_btn = Utils.castView(view, R.id.privacy_btn, "field 'privacy_btn'", SettingFunctionItemButtonView.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_btn, "field 'feedback_btn' and method 'onFeedbackClick'");
    target.feedback_btn = Utils.castView(view, R.id.feedback_btn, "field 'feedback_btn'", SettingFunctionItemButtonView.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_btn, "field 'about_us_btn' and method 'onAboutUsClick'");
    target.about_us_btn = Utils.castView(view, R.id.about_us_btn, "field 'about_us_btn'", SettingFunctionItemButtonView.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutUsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.log_off_btn, "field 'log_off_btn' and method 'onLogOffClick'");
    target.log_off_btn = Utils.castView(view, R.id.log_off_btn, "field 'log_off_btn'", SettingFunctionItemButtonView.class);
    logOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOffClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.log_out_btn, "field 'log_out_btn' and method 'onLogOutClick'");
    target.log_out_btn = Utils.castView(view, R.id.log_out_btn, "field 'log_out_btn'", SettingFunctionItemButtonView.class);
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOutClick();
      }
    });
    // Bound as a field only, with no click handler, so no View reference is kept here for it.
    target.version_text = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'version_text'", TextView.class);
    // The title and back views get click handlers but no activity field. They are kept only in
    // this object so unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.title_text, "method 'onClickTitle'");
    titleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // target is cleared before anything else, so a second unbind trips this check instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.share_mine_btn = null;
    target.share_invite_code_btn = null;
    target.account_btn = null;
    target.message_and_push_btn = null;
    target.clear_cache_btn = null;
    target.privacy_btn = null;
    target.feedback_btn = null;
    target.about_us_btn = null;
    target.log_off_btn = null;
    target.log_out_btn = null;
    target.version_text = null;

    // Each anonymous listener captured the activity. Removing the listeners stops the views from
    // keeping the activity reachable after unbinding.
    shareMineView.setOnClickListener(null);
    shareMineView = null;
    shareInviteCodeView.setOnClickListener(null);
    shareInviteCodeView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    messageAndPushView.setOnClickListener(null);
    messageAndPushView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    logOffView.setOnClickListener(null);
    logOffView = null;
    logOutView.setOnClickListener(null);
    logOutView = null;
    titleTextView.setOnClickListener(null);
    titleTextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
