/*
 * A ButterKnife binding for UserLevelActivity: it fills the ten view fields from a source view and
 * connects the close button to onClickClose through a SingleOnClickListener. The one-argument
 * constructor searches the window's decor view, so setContentView must already have run. unbind
 * clears every field and removes the close listener, and it can run only once.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class UserLevelActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value marks the binding as already
   * cleared.
   */
  private UserLevelActivity target;

  /**
   * Kept so that unbind can remove the click listener this binding installed.
   */
  private View closeView;

  @UiThread
  public UserLevelActivity_ViewBinding(UserLevelActivity target) {
    // Looks views up in the whole window, so the layout must be set before this binding is
    // constructed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserLevelActivity_ViewBinding(UserLevelActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing. findRequiredViewAsType also throws if the view has
    // a different type.
    target.statusBarSpace = Utils.findRequiredView(source, R.id.status_bar_space, "field 'stautsBarSpace'");
    target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", SimpleDraweeView.class);
    target.iconSmall = Utils.findRequiredViewAsType(source, R.id.icon_small, "field 'iconSmall'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.energyDes = Utils.findRequiredViewAsType(source, R.id.energy_des, "field 'energyDes'", TextView.class);
    target.energyProgress = Utils.findRequiredViewAsType(source, R.id.energy_progress, "field 'energyProgress'", EnergyProgressView.class);
    target.energyMaxText = Utils.findRequiredViewAsType(source, R.id.energy_max_text, "field 'energyMaxText'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'slidingTabStrip'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.visitorContentView = Utils.findRequiredViewAsType(source, R.id.visitor_content_view, "field 'visitorContentView'", FrameLayout.class);

    closeView = Utils.findRequiredView(source, R.id.level_close, "method 'onClickClose'");
    // The close view calls the activity's onClickClose from this SingleOnClickListener's doClick.
    closeView.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLevelActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarSpace = null;
    target.headerImg = null;
    target.iconSmall = null;
    target.nickName = null;
    target.energyDes = null;
    target.energyProgress = null;
    target.energyMaxText = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.visitorContentView = null;

    // Removing the listener drops the anonymous listener's reference to the activity, which it
    // captured through target.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
