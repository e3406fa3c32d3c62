/*
 * Binds ProfileHeader's views and two label strings for ButterKnife. The constructor looks up each
 * required view in source and stores it in the header's fields; for the avatar, follow count, fans
 * count and level views it also keeps the view in this binding and sets a click listener that
 * calls the header's matching handler. It then reads the follows and fans labels from the
 * resources of source's context. unbind, allowed once per binding, nulls the view fields and
 * detaches the four listeners, leaving the two strings in place.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class ProfileHeader_ViewBinding implements Unbinder {
  private ProfileHeader target;

  /**
   * These four hold the clickable views as plain Views, so unbind can detach their listeners after
   * the typed fields in the header are already null.
   */
  private View viewAvatar;

  private View viewFollowNum;

  private View viewFansNum;

  private View viewLevel;

  @UiThread
  public ProfileHeader_ViewBinding(final ProfileHeader target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source lacks the id or the view is not of the given class;
    // the quoted text names the field in that error.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppbarLayout'", AppBarLayout.class);
    target.clipLayout = Utils.findRequiredViewAsType(source, R.id.rl_clipLayout, "field 'mRlClipLayout'", ClipRangeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.collapsingLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_layout, "field 'mCollapsingLayout'", CollapsingToolbarLayout.class);
    target.subscribeToolbar = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_toolbar, "field 'mTvSubscribeToolbar'", SubscribeView.class);
    // For clickable views the lookup and the cast are split: the untyped view gets the listener
    // and is kept here, while castView gives the header its typed field, throwing if the type does
    // not match.
    view = Utils.findRequiredView(source, R.id.iv_header_img, "field 'mIvAvatar' and method 'onAvatarClick'");
    target.avatar = Utils.castView(view, R.id.iv_header_img, "field 'mIvAvatar'", SimpleDraweeView.class);
    viewAvatar = view;
    // The listener passes the tapped view on and captures the header, keeping it reachable through
    // the view until unbind removes the listener.
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatarClick(v);
      }
    });
    target.levelIcon = Utils.findRequiredViewAsType(source, R.id.header_view_level_icon, "field 'avatarLvIcon'", ImageView.class);
    target.subscribe = Utils.findRequiredViewAsType(source, R.id.tv_subscribe, "field 'mTvSubscribe'", SubscribeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
    target.likeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'mTvLikeNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow_num, "field 'mTvFollowNum' and method 'onUserFollowClick'");
    target.followNum = Utils.castView(view, R.id.tv_follow_num, "field 'mTvFollowNum'", TextView.class);
    viewFollowNum = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowersClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans_num, "field 'mTvFansNum' and method 'onUserFansClick'");
    target.fansNum = Utils.castView(view, R.id.tv_fans_num, "field 'mTvFansNum'", TextView.class);
    viewFansNum = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFansClick(v);
      }
    });
    target.nameTarget = Utils.findRequiredViewAsType(source, R.id.tv_name_target, "field 'mTvNameTarget'", TextView.class);
    target.verifyIcon = Utils.findRequiredViewAsType(source, R.id.iv_verify, "field 'mIvVerify'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.header_view_level, "field 'headerLevel' and method 'onClickLevel'");
    target.levelView = Utils.castView(view, R.id.header_view_level, "field 'headerLevel'", TextView.class);
    viewLevel = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLevelClick(v);
      }
    });

    // The labels are plain strings read once at bind time, so unbind leaves them set.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.followLabel = res.getString(R.string.profile_user_follows);
    target.fansLabel = res.getString(R.string.profile_user_fans);

  }

  @CallSuper
  @Override
  public void unbind() {
    // The local copy keeps the header after this.target is cleared, so its fields can still be
    // nulled; a second unbind throws at the check.
    ProfileHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.clipLayout = null;
    target.toolbar = null;
    target.collapsingLayout = null;
    target.subscribeToolbar = null;
    target.avatar = null;
    target.levelIcon = null;
    target.subscribe = null;
    target.name = null;
    target.description = null;
    target.likeNum = null;
    target.followNum = null;
    target.fansNum = null;
    target.nameTarget = null;
    target.verifyIcon = null;
    target.levelView = null;

    // Until these listeners are removed, each view still references the header through the target
    // its listener captured.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewFollowNum.setOnClickListener(null);
    viewFollowNum = null;
    viewFansNum.setOnClickListener(null);
    viewFansNum = null;
    viewLevel.setOnClickListener(null);
    viewLevel = null;
  }
}
