/*
 * Binds the fields of a PlayerErrorView to child views found by id under a source view, casting
 * each one to its declared widget type. Only two views are clickable, the retry text and the outer
 * bottom close frame, and both send their clicks to the target's onRetryOrCloseClick. unbind
 * undoes all of this: it clears every bound field and removes both click listeners, and it can run
 * only once per binding.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

public class PlayerErrorView_ViewBinding implements Unbinder {
  private PlayerErrorView target;

  private View retryView;

  private View bottomCloseView;

  @UiThread
  public PlayerErrorView_ViewBinding(PlayerErrorView target) {
    // The target serves as its own root, so every id below is looked up inside the target view
    // itself.
    this(target, target);
  }

  @UiThread
  public PlayerErrorView_ViewBinding(final PlayerErrorView target, View source) {
    this.target = target;

    // Reused for both clickable lookups; only those two are also kept in fields, so that unbind
    // can detach their listeners.
    View view;
    target.closeIcon = Utils.findRequiredViewAsType(source, R.id.iv_play_close, "field 'mIvPlayClose'", ImageView.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tv_play_tip, "field 'mTvPlayTip'", TextView.class);
    // A required lookup fails when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_retry_play, "field 'mTvRetryPlay' and method 'onClick'");
    target.retryText = Utils.castView(view, R.id.tv_retry_play, "field 'mTvRetryPlay'", TextView.class);
    retryView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRetryOrCloseClick(clickedView);
      }
    });
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.rl_player_error, "field 'mRLPlayerError'", RelativeLayout.class);
    target.networkTipText = Utils.findRequiredViewAsType(source, R.id.tv_player_network_tip, "field 'mTvPlayerNetworkTip'", TextView.class);
    target.bottomCloseIcon = Utils.findRequiredViewAsType(source, R.id.iv_close_bottom, "field 'mIvCloseBottom'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close_bottom_outer, "field 'mIvCloseBottomOuter' and method 'onClick'");
    target.bottomCloseContainer = Utils.castView(view, R.id.iv_close_bottom_outer, "field 'mIvCloseBottomOuter'", FrameLayout.class);
    bottomCloseView = view;
    // Same handler as the retry click; the clicked view passed in is the only difference.
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRetryOrCloseClick(clickedView);
      }
    });
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.ll_player_tip, "field 'mLlPlayerTip'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerErrorView target = this.target;
    // The first unbind nulls target, so a second call throws here rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIcon = null;
    target.tipText = null;
    target.retryText = null;
    target.errorLayout = null;
    target.networkTipText = null;
    target.bottomCloseIcon = null;
    target.bottomCloseContainer = null;
    target.tipLayout = null;

    // Removing the listeners stops these views from calling back into a target that has been
    // unbound.
    retryView.setOnClickListener(null);
    retryView = null;
    bottomCloseView.setOnClickListener(null);
    bottomCloseView = null;
  }
}
