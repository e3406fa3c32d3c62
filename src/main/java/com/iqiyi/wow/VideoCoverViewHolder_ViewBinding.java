package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the cover and play icon and sends play icon clicks to onPlayClick. unbind may run once,
 * and it detaches that click listener.
 */
public class VideoCoverViewHolder_ViewBinding implements Unbinder {
  private VideoCoverViewHolder avatarBinding;
  private View playIconView;

  @UiThread
  public VideoCoverViewHolder_ViewBinding(final VideoCoverViewHolder avatarBinding, View source) {
    this.avatarBinding = avatarBinding;
    avatarBinding.imageView = Utils.findRequiredViewAsType(source, 2131820990, "field 'mAvatarView'", SimpleDraweeView.class);
    View view;
    view = Utils.findRequiredView(source, com.iqiyi.card.R.id.play_icon, "field 'mPlayIcon' and method 'onPlayClick'");
    avatarBinding.playIcon = Utils.castView(view, com.iqiyi.card.R.id.play_icon, "field 'mPlayIcon'", ImageView.class);
    // The view is kept so unbind can remove its click listener.
    playIconView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override public void doClick(View clicked) {
        avatarBinding.onPlayClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCoverViewHolder avatarBinding = this.avatarBinding;
    if (avatarBinding == null) throw new IllegalStateException("Bindings already cleared.");
    this.avatarBinding = null;
    avatarBinding.imageView = null;
    avatarBinding.playIcon = null;
    // The listener is removed so the view no longer calls into the released holder.
    playIconView.setOnClickListener(null);
    playIconView = null;
  }
}
