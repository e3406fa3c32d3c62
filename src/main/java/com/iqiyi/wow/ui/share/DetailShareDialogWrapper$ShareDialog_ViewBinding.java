/*
 * Connects the share dialog's layout views to the dialog's fields and sends taps on seven views to
 * its onClick. unbind undoes all of it. The constructor looks up each view by id under one root
 * view and fails at once if a required view is missing. It also keeps its own reference to every
 * clicked view so unbind can later detach the listeners. unbind may run only once; afterwards
 * neither the dialog's fields nor this binding point at any view.
 */
package com.iqiyi.wow.ui.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.news.share.R;

/**
 * Holds the dialog while bound and is set to null by unbind, which is how a second unbind is
 * detected.
 */
public class DetailShareDialogWrapper$ShareDialog_ViewBinding implements Unbinder {
  DetailShareDialogWrapper.ShareDialog target;

  /**
   * Each clicked view is kept here because these references are the only way unbind can remove the
   * listeners; cancel is also stored on the dialog.
   */
  View viewShareCancel;

  View viewShareWeibo;

  View viewShareWechat;

  View viewShareWechatTimeline;

  View viewShareQq;

  View viewShareQzone;

  View viewShareCopyLink;

  @UiThread
  public DetailShareDialogWrapper$ShareDialog_ViewBinding(
      DetailShareDialogWrapper.ShareDialog target) {
    // With no root given, the search starts at the dialog window's decor view, so the content view
    // must already be set on the dialog when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailShareDialogWrapper$ShareDialog_ViewBinding(final DetailShareDialogWrapper.ShareDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent under source or the
    // view is of another type; the quoted text only names the field in that message.
    target.rlShareWeibo = Utils.findRequiredViewAsType(source, R.id.rl_share_weibo, "field 'rlShareWeibo'", RelativeLayout.class);
    target.rlShareCircle = Utils.findRequiredViewAsType(source, R.id.rl_share_circle, "field 'rlShareCircle'", RelativeLayout.class);
    target.rlShareWechat = Utils.findRequiredViewAsType(source, R.id.rl_share_wechat, "field 'rlShareWechat'", RelativeLayout.class);
    target.rlShareQQ = Utils.findRequiredViewAsType(source, R.id.rl_share_qq, "field 'rlShareQQ'", RelativeLayout.class);
    target.rlShareQZone = Utils.findRequiredViewAsType(source, R.id.rl_share_qzone, "field 'rlShareQZone'", RelativeLayout.class);
    target.rlShareCopyLink = Utils.findRequiredViewAsType(source, R.id.rl_share_copy_link, "field 'rlShareCopyLink'", RelativeLayout.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.share_container_layout, "field 'mContainerLayout'", ViewGroup.class);
    target.mShareShadow = Utils.findRequiredView(source, R.id.share_shadow, "field 'mShareShadow'");
    target.mShareLayout = Utils.findRequiredView(source, R.id.share_dialog_layout, "field 'mShareLayout'");
    // The cancel view is both stored on the dialog and given a listener, which is why its message
    // names both the field and the method.
    view = Utils.findRequiredView(source, R.id.share_cancel, "field 'mShareCancel' and method 'onClick'");
    target.mShareCancel = view;
    viewShareCancel = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining six views are only click targets: they are kept here for unbind but not set on
    // the dialog.
    view = Utils.findRequiredView(source, R.id.share_weibo, "method 'onClick'");
    viewShareWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat, "method 'onClick'");
    viewShareWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat_timeline, "method 'onClick'");
    viewShareWechatTimeline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "method 'onClick'");
    viewShareQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qzone, "method 'onClick'");
    viewShareQzone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_copy_link, "method 'onClick'");
    viewShareCopyLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailShareDialogWrapper.ShareDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields drops its references to the view tree.
    target.rlShareWeibo = null;
    target.rlShareCircle = null;
    target.rlShareWechat = null;
    target.rlShareQQ = null;
    target.rlShareQZone = null;
    target.rlShareCopyLink = null;
    target.mContainerLayout = null;
    target.mShareShadow = null;
    target.mShareLayout = null;
    target.mShareCancel = null;

    // Clearing each listener also drops the anonymous listener's reference to the dialog.
    viewShareCancel.setOnClickListener(null);
    viewShareCancel = null;
    viewShareWeibo.setOnClickListener(null);
    viewShareWeibo = null;
    viewShareWechat.setOnClickListener(null);
    viewShareWechat = null;
    viewShareWechatTimeline.setOnClickListener(null);
    viewShareWechatTimeline = null;
    viewShareQq.setOnClickListener(null);
    viewShareQq = null;
    viewShareQzone.setOnClickListener(null);
    viewShareQzone = null;
    viewShareCopyLink.setOnClickListener(null);
    viewShareCopyLink = null;
  }
}
