/*
 * Binds views found in a source view into the fields of a VideoDetailUiController and routes four
 * views' clicks to its handler methods; unbind reverses both. Each lookup goes through
 * Butterknife's Utils, which throws when a required id is missing or the view has another type,
 * and the quoted descriptions appear only in that error message. The four clickable views are kept
 * in private fields because unbind must remove their listeners after the target's fields are
 * cleared.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class VideoDetailUiController_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which also uses it as the marker that bindings were already cleared.
   */
  private VideoDetailUiController target;

  /**
   * Kept only so unbind can remove the click listener; the same view is also assigned to
   * target.circleView.
   */
  private View infoView;

  private View titleView;

  private View userIconView;

  private View playIconView;

  /**
   * Must run on the UI thread, because it reads views and sets listeners on them.
   */
  @UiThread
  public VideoDetailUiController_ViewBinding(final VideoDetailUiController target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.player_content_view, "field 'mContent'", RelativeLayout.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.playIcon = Utils.findRequiredViewAsType(source, R.id.img_play_icon, "field 'imgPlayIcon'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'mLoadingIndicatorView'", LoadingBarView.class);
    target.controlsView = Utils.findRequiredView(source, R.id.rl_seekbar, "field 'viewSeekBar'");
    target.currentTimeText = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvProgressLeft'", TextView.class);
    target.durationText = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvProgressRight'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.viw_circle, "field 'viewInfo' and method 'onCircleItemClick'");
    target.circleView = view;
    infoView = view;
    // Debounced listeners drop repeated clicks until a posted task re-enables them, so rapid taps
    // reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleItemClick(p0);
      }
    });
    target.circleIcon = Utils.findRequiredViewAsType(source, R.id.img_circle_icon, "field 'imgInfoCircle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_circle_title, "field 'tvInfoTitle' and method 'onCircleTitleClick'");
    // findRequiredView finds the view once, for both the listener and the typed field; castView
    // then checks its type.
    target.circleTitle = Utils.castView(view, R.id.tv_circle_title, "field 'tvInfoTitle'", CircleTitleView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleTitleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dv_user_icon, "field 'imgInfoUserIcon' and method 'onCircleIconClick'");
    target.circleAvatar = Utils.castView(view, R.id.dv_user_icon, "field 'imgInfoUserIcon'", SimpleDraweeView.class);
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleIconClick(p0);
      }
    });
    target.seekPopupText = Utils.findRequiredViewAsType(source, R.id.tv_center_info, "field 'tvCenterInfo'", TextView.class);
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.player_content_bottom, "field 'mBottomContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_iv_play_icon, "field 'll_iv_play_icon' and method 'onPlayIconClick'");
    target.controlsContainer = Utils.castView(view, R.id.ll_iv_play_icon, "field 'll_iv_play_icon'", LinearLayout.class);
    playIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayIconClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field, so a second unbind throws
    // IllegalStateException instead of clearing twice.
    VideoDetailUiController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.loadingBar = null;
    target.playIcon = null;
    target.loadingView = null;
    target.controlsView = null;
    target.currentTimeText = null;
    target.durationText = null;
    target.seekBar = null;
    target.circleView = null;
    target.circleIcon = null;
    target.circleTitle = null;
    target.circleAvatar = null;
    target.seekPopupText = null;
    target.bottomContainer = null;
    target.controlsContainer = null;

    // Removing the listeners drops the anonymous classes that hold target, so these views stop
    // calling into it.
    infoView.setOnClickListener(null);
    infoView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    userIconView.setOnClickListener(null);
    userIconView = null;
    playIconView.setOnClickListener(null);
    playIconView = null;
  }
}
