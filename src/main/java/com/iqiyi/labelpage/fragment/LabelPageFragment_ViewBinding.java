/*
 * Binds views from an inflated layout to fields of a LabelPageFragment and routes three button
 * clicks to its methods. The constructor must get the root view that holds every listed id; it
 * fills the fragment's fields and keeps the three clickable views in its own fields. unbind
 * reverses this by nulling the fragment fields and detaching the listeners, and it may run only
 * once per binding.
 */
package com.iqiyi.labelpage.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.commonRes.NetworkErrorLayout;
import com.iqiyi.labelpage.R;

import org.teldetix.android.widgets.SimpleLoadRecyclerView;

public class LabelPageFragment_ViewBinding implements Unbinder {
  LabelPageFragment target;

  View backBtnView;

  View shareIconView;

  View takeVideoBtnView;

  @UiThread
  public LabelPageFragment_ViewBinding(final LabelPageFragment target, View source) {
    this.target = target;

    // Butterknife's findRequiredView throws when the id is absent, and the quoted text names the
    // missing field or method in that error.
    target.status_bar = Utils.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
    target.top_content = Utils.findRequiredView(source, R.id.top_content, "field 'top_content'");
    target.videos_list_view = Utils.findRequiredViewAsType(source, R.id.videos_list_view, "field 'videos_list_view'", SimpleLoadRecyclerView.class);
    target.user_info_app_bar_layout = Utils.findRequiredViewAsType(source, R.id.user_info_app_bar_layout, "field 'user_info_app_bar_layout'", AppBarLayout.class);
    target.top_title_text = Utils.findRequiredViewAsType(source, R.id.top_title_text, "field 'top_title_text'", TextView.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    target.no_network_content = Utils.findRequiredViewAsType(source, R.id.no_network_content, "field 'no_network_content'", NetworkErrorLayout.class);
    // The view is kept in a field so unbind can remove its listener later.
    backBtnView = Utils.findRequiredView(source, R.id.back_btn, "method 'onClickBack'");
    // DebouncingOnClickListener drops rapid repeat clicks, so onClickBack is not fired twice by a
    // double tap.
    backBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    shareIconView = Utils.findRequiredView(source, R.id.share_icon, "method 'onClickShare'");
    shareIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShare();
      }
    });
    takeVideoBtnView = Utils.findRequiredView(source, R.id.take_video_btn, "method 'onClickTakeVideo'");
    takeVideoBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTakeVideo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelPageFragment target = this.target;
    // A second unbind finds target already null and fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the fragment's views, so the binding no longer holds the
    // fragment even while the cleanup below runs.
    this.target = null;

    target.status_bar = null;
    target.top_content = null;
    target.videos_list_view = null;
    target.user_info_app_bar_layout = null;
    target.top_title_text = null;
    target.title_text = null;
    target.no_network_content = null;

    // Removing the listener drops the anonymous class, which holds the fragment, from the view.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;
    takeVideoBtnView.setOnClickListener(null);
    takeVideoBtnView = null;
  }
}
