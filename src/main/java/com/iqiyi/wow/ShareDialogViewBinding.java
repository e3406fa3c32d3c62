/*
 * Binds a ShareDialog's view fields by id from a source view and gives five share items debounced
 * click listeners that forward to onShareClick. The constructor fills every field and listener,
 * and unbind reverses this once, nulling the fields and detaching the listeners. The dialog
 * reference and the stored views are held only between those two calls.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareDialogViewBinding implements Unbinder {
  private DetailShareDialogWrapper.ShareDialog dialog;

  private View weiboView;
  private View wechatView;
  private View circleView;
  private View qqView;
  private View qzoneView;

  /**
   * Uses the dialog window's decor view as the lookup root, so the dialog must already have its
   * content view set.
   */
  @UiThread
  public ShareDialogViewBinding(final DetailShareDialogWrapper.ShareDialog dialog) {
    this(dialog, dialog.getWindow().getDecorView());
  }

  @UiThread
  public ShareDialogViewBinding(final DetailShareDialogWrapper.ShareDialog dialog, View source) {
    this.dialog = dialog;

    dialog.rlShareSquare = Utils.findRequiredViewAsType(source, R.id.rl_share_square, "field 'rlShareSquare'", RelativeLayout.class);
    dialog.rlShareWeibo = Utils.findRequiredViewAsType(source, R.id.rl_share_weibo, "field 'rlShareWeibo'", RelativeLayout.class);
    dialog.rlShareCircle = Utils.findRequiredViewAsType(source, R.id.rl_share_circle, "field 'rlShareCircle'", RelativeLayout.class);
    dialog.rlShareWechat = Utils.findRequiredViewAsType(source, R.id.rl_share_wechat, "field 'rlShareWechat'", RelativeLayout.class);
    dialog.rlShareQQ = Utils.findRequiredViewAsType(source, R.id.rl_share_QQ, "field 'rlShareQQ'", RelativeLayout.class);
    dialog.rlShareQZone = Utils.findRequiredViewAsType(source, R.id.rl_share_QZone, "field 'rlShareQZone'", RelativeLayout.class);
    dialog.rlShareFace2face = Utils.findRequiredViewAsType(source, R.id.rl_share_face2face, "field 'rlShareFace2face'", RelativeLayout.class);
    dialog.rlShareShortMsg = Utils.findRequiredViewAsType(source, R.id.rl_share_short_msg, "field 'rlShareShortMsg'", RelativeLayout.class);
    dialog.rlInviteContainer = Utils.findRequiredViewAsType(source, R.id.rl_invite_container, "field 'rlInviteContainer'", ViewGroup.class);
    dialog.rlInvite = Utils.findRequiredViewAsType(source, R.id.rl_invite, "field 'rl_invite'", ViewGroup.class);
    dialog.tvInviteTitle = Utils.findRequiredViewAsType(source, R.id.tv_invite_title, "field 'tv_invite_title'", TextView.class);
    dialog.tvInviteDes = Utils.findRequiredViewAsType(source, R.id.tv_invite_des, "field 'tv_invite_des'", TextView.class);
    dialog.tvShareTitle = Utils.findRequiredViewAsType(source, R.id.tvShareTitle, "field 'tvShareTitle'", TextView.class);
    dialog.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    dialog.containerLayout = Utils.findRequiredViewAsType(source, R.id.shareLayout, "field 'mContainerLayout'", ViewGroup.class);
    dialog.shareShadow = Utils.findRequiredView(source, R.id.shareShadow, "field 'mShareShadow'");
    dialog.shareLayout = Utils.findRequiredView(source, R.id.shareSlider, "field 'mShareLayout'");
    // These five ids match the @OnClick list and the cases in handleShareClick. Each debounced
    // listener ignores a tap that follows another too closely.
    weiboView = Utils.findRequiredView(source, 2131821399, "method 'onClick'");
    DebouncingOnClickListener weiboClickListener = new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        dialog.onShareClick(v);
      }
    };
    weiboView.setOnClickListener(weiboClickListener);
    wechatView = Utils.findRequiredView(source, 2131821389, "method 'onClick'");
    DebouncingOnClickListener wechatClickListener = new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        dialog.onShareClick(v);
      }
    };
    wechatView.setOnClickListener(wechatClickListener);
    circleView = Utils.findRequiredView(source, 2131821391, "method 'onClick'");
    DebouncingOnClickListener circleClickListener = new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        dialog.onShareClick(v);
      }
    };
    circleView.setOnClickListener(circleClickListener);
    qqView = Utils.findRequiredView(source, 2131821393, "method 'onClick'");
    DebouncingOnClickListener qqClickListener = new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        dialog.onShareClick(v);
      }
    };
    qqView.setOnClickListener(qqClickListener);
    qzoneView = Utils.findRequiredView(source, 2131821395, "method 'onClick'");
    DebouncingOnClickListener qzoneClickListener = new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        dialog.onShareClick(v);
      }
    };
    qzoneView.setOnClickListener(qzoneClickListener);
  }

  /**
   * A second call throws, because the dialog reference is cleared first; afterwards the dialog's
   * fields are null and the items no longer react to taps.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetailShareDialogWrapper.ShareDialog dialog = this.dialog;
    if (dialog == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.dialog = null;

    dialog.rlShareSquare = null;
    dialog.rlShareWeibo = null;
    dialog.rlShareCircle = null;
    dialog.rlShareWechat = null;
    dialog.rlShareQQ = null;
    dialog.rlShareQZone = null;
    dialog.rlShareFace2face = null;
    dialog.rlShareShortMsg = null;
    dialog.rlInviteContainer = null;
    dialog.rlInvite = null;
    dialog.tvInviteTitle = null;
    dialog.tvInviteDes = null;
    dialog.tvShareTitle = null;
    dialog.tvInviteCode = null;
    dialog.containerLayout = null;
    dialog.shareShadow = null;
    dialog.shareLayout = null;

    // Removing the listeners drops their references to the dialog, so the item views no longer
    // keep it reachable.
    weiboView.setOnClickListener(null);
    weiboView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    circleView.setOnClickListener(null);
    circleView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    qzoneView.setOnClickListener(null);
    qzoneView = null;
  }
}
