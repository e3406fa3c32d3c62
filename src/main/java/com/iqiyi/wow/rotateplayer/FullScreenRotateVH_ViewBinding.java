/*
 * Binds FullScreenRotateVH's view fields to children of a source view by id, and releases them
 * again. The constructor fills all twelve fields in one pass. unbind nulls those fields and drops
 * the target, after which this binding can't be used again.
 */
package com.iqiyi.wow.rotateplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.ui.widget.userfollow.SimpleFollowView;
import com.iqiyi.wow.rotateplayer.view.LoadingIndicatorView;

public class FullScreenRotateVH_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, and that null is what makes a second unbind throw.
   */
  FullScreenRotateVH target;

  @UiThread
  public FullScreenRotateVH_ViewBinding(FullScreenRotateVH target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source with the given type. Otherwise ButterKnife
    // throws, and the quoted field description appears in the message.
    target.mCover = Utils.findRequiredViewAsType(source, R.id.player_cover, "field 'mCover'", SimpleDraweeView.class);
    target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.player_user_icon, "field 'mUserInfo'", SimpleDraweeView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.player_user_name, "field 'mUserName'", TextView.class);
    target.mFollowBtn = Utils.findRequiredViewAsType(source, R.id.player_follow_btn, "field 'mFollowBtn'", com.iqiyi.ui.widget.userfollow.SimpleFollowView.class);
    target.mRotateable = Utils.findRequiredViewAsType(source, R.id.player_rotate_video_btn, "field 'mRotateable'", ImageView.class);
    target.mHotCount = Utils.findRequiredViewAsType(source, R.id.player_hot_count_text, "field 'mHotCount'", TextView.class);
    target.mShareBtn = Utils.findRequiredViewAsType(source, R.id.player_share_btn, "field 'mShareBtn'", ImageView.class);
    target.mAssistBtn = Utils.findRequiredViewAsType(source, R.id.player_assist_btn, "field 'mAssistBtn'", TextView.class);
    // mMoreBtn and mBottomArea are bound as plain View, so no type check applies to them.
    target.mMoreBtn = Utils.findRequiredView(source, R.id.player_more_btn, "field 'mMoreBtn'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.player_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.player_loading_view, "field 'mLoadingView'", LoadingIndicatorView.class);
    target.mBottomArea = Utils.findRequiredView(source, R.id.feed_bottom_area, "field 'mBottomArea'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenRotateVH target = this.target;
    // Unbinding twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its view references, and any code that reads them
    // after unbind gets null.
    target.mCover = null;
    target.mUserInfo = null;
    target.mUserName = null;
    target.mFollowBtn = null;
    target.mRotateable = null;
    target.mHotCount = null;
    target.mShareBtn = null;
    target.mAssistBtn = null;
    target.mMoreBtn = null;
    target.mProgressBar = null;
    target.mLoadingView = null;
    target.mBottomArea = null;
  }
}
