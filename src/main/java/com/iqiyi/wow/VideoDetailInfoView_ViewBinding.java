/*
 * Wires a VideoDetailInfoView's avatar, level icon, two texts and divider to its fields, and
 * routes avatar taps to onAvatarClick. The binder keeps its own handle on the avatar view. That
 * lets unbind detach the click listener after the target's fields are already nulled. Every lookup
 * is required, so a missing id throws while the binder is being built.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class VideoDetailInfoView_ViewBinding implements Unbinder {
  private VideoDetailInfoView target;

  private View avatarView;

  @UiThread
  public VideoDetailInfoView_ViewBinding(VideoDetailInfoView target) {
    // The view is its own source, so the ids are searched among its own descendants.
    this(target, target);
  }

  @UiThread
  public VideoDetailInfoView_ViewBinding(final VideoDetailInfoView target, View source) {
    this.target = target;

    View view;
    // The view is found untyped and cast on the next line. The same object can then both get the
    // listener and be stored as a SimpleDraweeView, and castView throws if it is any other type.
    view = Utils.findRequiredView(source, R.id.iv_video_detail_info_avatar, "field 'mIvVideoDetailInfoAvatar' and method 'onAvatarClick'");
    target.avatarView = Utils.castView(view, R.id.iv_video_detail_info_avatar, "field 'mIvVideoDetailInfoAvatar'", SimpleDraweeView.class);
    // This is kept in the binder because target.avatarView is nulled in unbind before the listener
    // is removed.
    avatarView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The anonymous listener captures the final target, which keeps it reachable from the
        // avatar view until unbind removes the listener.
        target.onAvatarClick();
      }
    });
    target.levelIcon = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'levelIcon'", ImageView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.tv_video_detail_info_content, "field 'mTvVideoDetailInfoContent'", TextView.class);
    target.dataText = Utils.findRequiredViewAsType(source, R.id.tv_video_detail_info_data, "field 'mTvVideoDetailInfoData'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.v_video_detail_info_divider, "field 'mVVideoDetailInfoDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.levelIcon = null;
    target.contentText = null;
    target.dataText = null;
    target.divider = null;

    // Detaching the listener drops the avatar view's reference back to the target.
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
