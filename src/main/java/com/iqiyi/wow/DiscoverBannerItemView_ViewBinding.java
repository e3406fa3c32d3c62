/*
 * Binds DiscoverBannerItemView's image, titles, container, mask and video container from the
 * item's own hierarchy. Clicks on the video container are sent to onItemClick. Unbind clears every
 * bound field and the one listener this binding set.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

public class DiscoverBannerItemView_ViewBinding implements Unbinder {
  private DiscoverBannerItemView target;

  private View videoContainerView;

  @UiThread
  public DiscoverBannerItemView_ViewBinding(DiscoverBannerItemView target) {
    // The item is itself a View, so it serves as its own search root.
    this(target, target);
  }

  @UiThread
  public DiscoverBannerItemView_ViewBinding(final DiscoverBannerItemView target, View source) {
    this.target = target;

    target.coverImage = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'draweeView'", BannerDraweeView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.bottom_title, "field 'bottomTitle'", TextView.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.video_container, "field 'videoContainer' and method 'onClick'");
    // castView checks the found view as a RelativeLayout, so the field and the listener share a
    // single lookup of video_container.
    target.feedsVideoContainer = Utils.castView(view, R.id.video_container, "field 'videoContainer'", RelativeLayout.class);
    videoContainerView = view;
    videoContainerView.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    target.maskView = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverBannerItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind throws at the check above.
    this.target = null;

    target.coverImage = null;
    target.titleView = null;
    target.subtitleView = null;
    target.containerLayout = null;
    target.feedsVideoContainer = null;
    target.maskView = null;

    // The anonymous listener captures the item, so it is removed here and the field is nulled as
    // well.
    videoContainerView.setOnClickListener(null);
    videoContainerView = null;
  }
}
