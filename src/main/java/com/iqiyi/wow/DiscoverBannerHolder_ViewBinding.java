/*
 * Binds DiscoverBannerHolder's banner views from an item view. Clicks on both the pager and the
 * content wrapper go to the same onBannerClick, which gets the clicked view so the holder can tell
 * the two apart. Both clicked views are also kept in this binding, so that unbind can remove their
 * listeners after it clears the holder's fields.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class DiscoverBannerHolder_ViewBinding implements Unbinder {
  private DiscoverBannerHolder target;

  private View viewPagerView;

  private View wrapperView;

  @UiThread
  public DiscoverBannerHolder_ViewBinding(final DiscoverBannerHolder target, View source) {
    this.target = target;

    target.bannerMask = Utils.findRequiredView(source, R.id.banner_mask, "field 'bannerMask'");
    target.blurImage = Utils.findRequiredViewAsType(source, R.id.blur_image, "field 'blurImage'", SimpleDraweeView.class);
    View view;
    // One lookup serves both the field and the listener. castView then checks the type of that
    // same view, so a view of another class fails here rather than later, when it is used.
    view = Utils.findRequiredView(source, R.id.view_pager, "field 'viewPager' and method 'onClick'");
    target.viewPager = Utils.castView(view, R.id.view_pager, "field 'viewPager'", AutoScrollViewPager.class);
    viewPagerView = view;
    viewPagerView.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBannerClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feeds_content_layout, "field 'wrapper' and method 'onClick'");
    target.wrapper = Utils.castView(view, R.id.feeds_content_layout, "field 'wrapper'", FrameLayout.class);
    wrapperView = view;
    wrapperView.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBannerClick(v);
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverBannerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is nulled before the fields, so a repeated unbind throws at the check above
    // instead of failing on the nulled views below.
    this.target = null;

    target.bannerMask = null;
    target.blurImage = null;
    target.viewPager = null;
    target.wrapper = null;
    target.content = null;

    // Each anonymous listener holds the holder and would keep it reachable from the views, so the
    // listeners are removed as well.
    viewPagerView.setOnClickListener(null);
    viewPagerView = null;
    wrapperView.setOnClickListener(null);
    wrapperView = null;
  }
}
