/*
 * Wires the views of a user profile layout into a UserInfoFragment and connects their clicks to
 * the fragment's handlers. The constructor looks up each required view by id in the given root and
 * stores it in the fragment's field. For clickable views it also keeps its own reference and
 * installs a debouncing click listener that calls the matching fragment method. unbind reverses
 * this and may run only once: it nulls every fragment field, then detaches each listener through
 * the references this object kept.
 */
package com.iqiyi.userinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.commonRes.NetworkErrorLayout;
import com.iqiyi.ui.widget.userfollow.SimpleFollowView;
import com.iqiyi.userinfo.R;

import org.teldetix.android.widgets.SimpleLoadRecyclerView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as proof it has already run.
   */
  UserInfoFragment target;

  /**
   * This and the other View fields below hold the clickable views a second time, so unbind can
   * still reach them to remove listeners after the fragment's own fields are set to null.
   */
  View backButton;

  View draftButton;

  View settingButton;

  View moreButton;

  View fansCountView;

  View fansView;

  View followCountView;

  View followView;

  View editActionButton;

  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'back_btn' and method 'onBackClick'");
    target.back_btn = view;
    backButton = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a fast double tap on back calls onBackClick once; the same holds for every listener
    // below.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // Views with no click handler are found and type-checked in a single call and get no extra
    // reference here.
    target.user_name_text = Utils.findRequiredViewAsType(source, R.id.user_name_text, "field 'user_name_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.draft_btn, "field 'draft_btn' and method 'onClickDraft'");
    target.draft_btn = view;
    draftButton = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDraft();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn, "field 'setting_btn' and method 'onSettingClick'");
    target.setting_btn = view;
    settingButton = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_btn, "field 'more_btn' and method 'onMoreClick'");
    target.more_btn = view;
    moreButton = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    // user_info_title_content and no_data_content are bound as plain View, so no type check is
    // made on them.
    target.user_info_title_content = Utils.findRequiredView(source, R.id.user_info_title_content, "field 'user_info_title_content'");
    target.user_info_app_bar_layout = Utils.findRequiredViewAsType(source, R.id.user_info_app_bar_layout, "field 'user_info_app_bar_layout'", AppBarLayout.class);
    target.user_icon_view = Utils.findRequiredViewAsType(source, R.id.user_icon_view, "field 'user_icon_view'", SimpleDraweeView.class);
    // For a clickable view whose field has a narrower type, the raw view is found first so it can
    // take a listener, and castView then checks that it is a TextView before the field is set.
    view = Utils.findRequiredView(source, R.id.fans_count_text, "field 'fans_count_text' and method 'onFansCountClick'");
    target.fans_count_text = Utils.castView(view, R.id.fans_count_text, "field 'fans_count_text'", TextView.class);
    fansCountView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFansCountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_text, "field 'fans_text' and method 'onFansClick'");
    target.fans_text = Utils.castView(view, R.id.fans_text, "field 'fans_text'", TextView.class);
    fansView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFansClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_count_text, "field 'follow_count_text' and method 'onFollowCountClick'");
    target.follow_count_text = Utils.castView(view, R.id.follow_count_text, "field 'follow_count_text'", TextView.class);
    followCountView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowCountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_text, "field 'follow_text' and method 'onFollowClick'");
    target.follow_text = Utils.castView(view, R.id.follow_text, "field 'follow_text'", TextView.class);
    followView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClick();
      }
    });
    target.user_desc_text = Utils.findRequiredViewAsType(source, R.id.user_desc_text, "field 'user_desc_text'", TextView.class);
    target.follow_action_btn = Utils.findRequiredViewAsType(source, R.id.follow_action_btn, "field 'follow_action_btn'", SimpleFollowView.class);
    view = Utils.findRequiredView(source, R.id.edit_action_btn, "field 'edit_action_btn' and method 'onClickEdit'");
    target.edit_action_btn = Utils.castView(view, R.id.edit_action_btn, "field 'edit_action_btn'", TextView.class);
    editActionButton = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    target.video_list_view = Utils.findRequiredViewAsType(source, R.id.video_list_view, "field 'video_list_view'", SimpleLoadRecyclerView.class);
    target.no_data_content = Utils.findRequiredView(source, R.id.no_data_content, "field 'no_data_content'");
    target.no_network_content = Utils.findRequiredViewAsType(source, R.id.no_network_content, "field 'no_network_content'", NetworkErrorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local before clearing the field lets the rest of the method null the
    // fragment's fields while this instance already reads as unbound.
    UserInfoFragment target = this.target;
    // A second call fails here instead of reaching the null view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_btn = null;
    target.user_name_text = null;
    target.draft_btn = null;
    target.setting_btn = null;
    target.more_btn = null;
    target.user_info_title_content = null;
    target.user_info_app_bar_layout = null;
    target.user_icon_view = null;
    target.fans_count_text = null;
    target.fans_text = null;
    target.follow_count_text = null;
    target.follow_text = null;
    target.user_desc_text = null;
    target.follow_action_btn = null;
    target.edit_action_btn = null;
    target.video_list_view = null;
    target.no_data_content = null;
    target.no_network_content = null;

    // Listeners are removed through the kept references because the fragment fields were nulled
    // above; this also drops each listener's hold on the fragment.
    backButton.setOnClickListener(null);
    backButton = null;
    draftButton.setOnClickListener(null);
    draftButton = null;
    settingButton.setOnClickListener(null);
    settingButton = null;
    moreButton.setOnClickListener(null);
    moreButton = null;
    fansCountView.setOnClickListener(null);
    fansCountView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    followCountView.setOnClickListener(null);
    followCountView = null;
    followView.setOnClickListener(null);
    followView = null;
    editActionButton.setOnClickListener(null);
    editActionButton = null;
  }
}
