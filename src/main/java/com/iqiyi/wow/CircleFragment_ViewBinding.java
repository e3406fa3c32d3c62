/*
 * Binds CircleFragment's app bar, tab strip, pager, header and title bar views by id under source.
 * Five of those views are wired to the fragment's onViewClick: the back icon, the large avatar,
 * the join button, the small avatar and the camera icon. Each of the five is also kept in a field
 * of this binding, so unbind can still reach it after the fragment's own field is cleared and take
 * its listener off. The constructor runs once on the inflated source, and unbind may be called
 * once.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import org.teldetix.android.widgets.PagerSlidingTabStrip;

public class CircleFragment_ViewBinding implements Unbinder {
  private CircleFragment target;

  /**
   * Kept only so unbind can remove the listener set on this view; the other four view fields below
   * serve the same purpose.
   */
  private View backView;

  private View avatarView;

  private View joinView;

  private View smallAvatarView;

  private View recordIconView;

  @UiThread
  public CircleFragment_ViewBinding(final CircleFragment target, View source) {
    this.target = target;

    // view holds each clickable view between its untyped lookup and its cast. That way the
    // fragment field, the kept reference and the listener all refer to the same object.
    View view;
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    // Untyped lookups like this one only check that the id exists under source; they throw
    // IllegalStateException when it does not.
    target.barView = Utils.findRequiredView(source, R.id.bottomSwitchContainer, "field 'bottomSwitchContainer'");
    target.tabStrip = Utils.findRequiredViewAsType(source, R.id.bottomSwitch, "field 'bottomSwitch'", PagerSlidingTabStrip.class);
    // The untyped lookup fails with a description naming both the field and the click method.
    // castView then throws IllegalStateException if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.backIcon, "field 'back' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backIcon, "field 'back'", ImageView.class);
    backView = view;
    // All five listeners pass the clicked view to the same onViewClick, so the fragment has to
    // tell the clicks apart by the view it receives.
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_head_image, "field 'avatar' and method 'onClick'");
    target.headImage = Utils.castView(view, R.id.circle_head_image, "field 'avatar'", SimpleDraweeView.class);
    avatarView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.page_title_text, "field 'title'", TextView.class);
    target.circleInfoView = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'description'", ExpandTextView.class);
    view = Utils.findRequiredView(source, R.id.join_button, "field 'join' and method 'onClick'");
    target.joinButton = Utils.castView(view, R.id.join_button, "field 'join'", LinearLayout.class);
    joinView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.joinIcon = Utils.findRequiredViewAsType(source, R.id.join_icon, "field 'joinIcon'", ImageView.class);
    target.joinText = Utils.findRequiredViewAsType(source, R.id.join_text, "field 'joinText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_circle_small_avatar, "field 'mSmallAvatar' and method 'onClick'");
    target.smallHeadImage = Utils.castView(view, R.id.iv_circle_small_avatar, "field 'mSmallAvatar'", SimpleDraweeView.class);
    smallAvatarView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.headerSpacer = Utils.findRequiredView(source, R.id.collapsing, "field 'collapsing'");
    target.headerView = Utils.findRequiredView(source, R.id.coc_tint_background_bottom_tint_area, "field 'mBottomArea'");
    view = Utils.findRequiredView(source, R.id.coc_tint_background_btn_camera, "field 'mRecordIcon' and method 'onClick'");
    target.recordButton = Utils.castView(view, R.id.coc_tint_background_btn_camera, "field 'mRecordIcon'", ImageView.class);
    recordIconView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.titleBackground = Utils.findRequiredView(source, R.id.coc_tint_background_uv, "field 'mStatusBarView'");
    target.topSpacer = Utils.findRequiredView(source, R.id.coc_tint_background_statusbar_area, "field 'mStatusBarView_expand'");
    // holderStub is bound as the stub itself. Once the stub is inflated it removes itself from the
    // layout, but this field keeps pointing at the stub.
    target.holderStub = Utils.findRequiredViewAsType(source, R.id.coc_tint_background_bottom_status_holder, "field 'mViewStub'", ViewStub.class);
    target.titleBarView = Utils.findRequiredView(source, R.id.page_title_bar, "field 'mForgroundCover'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleFragment target = this.target;
    // A second unbind throws here, because the first one set target to null before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.barView = null;
    target.tabStrip = null;
    target.backButton = null;
    target.headImage = null;
    target.viewPager = null;
    target.titleText = null;
    target.circleInfoView = null;
    target.joinButton = null;
    target.joinIcon = null;
    target.joinText = null;
    target.smallHeadImage = null;
    target.headerSpacer = null;
    target.headerView = null;
    target.recordButton = null;
    target.titleBackground = null;
    target.topSpacer = null;
    target.holderStub = null;
    target.titleBarView = null;

    // Each listener holds the fragment through the captured target, so each clickable view would
    // keep the fragment reachable. The listeners are therefore removed from the kept views before
    // those references are dropped.
    backView.setOnClickListener(null);
    backView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    joinView.setOnClickListener(null);
    joinView = null;
    smallAvatarView.setOnClickListener(null);
    smallAvatarView = null;
    recordIconView.setOnClickListener(null);
    recordIconView = null;
  }
}
