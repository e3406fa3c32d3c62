/*
 * Binds a BottomNavController's bar container and three tab images by resource id, and gives each
 * tab a click listener that calls the controller's matching handler. The tab views are also kept
 * here, so that unbind can remove their listeners after nulling the controller's fields; unbind
 * may run only once.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

public class BottomNavController_ViewBinding implements Unbinder {
  private BottomNavController target;

  private View homeBtnView;

  private View discoverBtnView;

  private View recordBtnView;

  @UiThread
  public BottomNavController_ViewBinding(final BottomNavController target, View source) {
    this.target = target;

    target.bottomNavLayout = Utils.findRequiredViewAsType(source, 2131821089, "field 'mContainer'", ConstraintLayout.class);
    // One local view is reused for all three tabs: each is found as a plain View, cast to
    // ImageView for the field, then given its listener.
    View view;
    view = Utils.findRequiredView(source, 2131821091, "field 'mHomeBtn' and method 'onHomeTabClick'");
    target.homeTab = Utils.castView(view, 2131821091, "field 'mHomeBtn'", ImageView.class);
    homeBtnView = view;
    // The listener calls the handler on the final target parameter, not on this.target, so clicks
    // reach the controller until unbind removes the listener.
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClick();
      }
    });
    view = Utils.findRequiredView(source, 2131821092, "field 'mDiscoverBtn' and method 'onDiscoverTabClick'");
    target.discoverTab = Utils.castView(view, 2131821092, "field 'mDiscoverBtn'", ImageView.class);
    discoverBtnView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscoverClick();
      }
    });
    view = Utils.findRequiredView(source, 2131821093, "field 'mRecordBtn' and method 'onRecordTabClick'");
    target.recordTab = Utils.castView(view, 2131821093, "field 'mRecordBtn'", ImageView.class);
    recordBtnView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    BottomNavController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavLayout = null;
    target.homeTab = null;
    target.discoverTab = null;
    target.recordTab = null;

    // The listeners hold the controller, so they are taken off here; the saved tab views allow
    // this after the controller's fields are already null.
    homeBtnView.setOnClickListener(null);
    homeBtnView = null;
    discoverBtnView.setOnClickListener(null);
    discoverBtnView = null;
    recordBtnView.setOnClickListener(null);
    recordBtnView = null;
  }
}
