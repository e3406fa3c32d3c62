package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the PowerLevelFragment views and click handlers. Call unbind exactly once.
 */
public class PowerLevelFragment_ViewBinding implements Unbinder {
  private PowerLevelFragment target;

  /**
   * Kept so that unbind can detach the listener set in the constructor.
   */
  private View powerContainerView;

  private View increaseEnergyView;

  @UiThread
  public PowerLevelFragment_ViewBinding(final PowerLevelFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is missing from source, so the layout must contain
    // every id used here.
    target.lvIcon = Utils.findRequiredViewAsType(source, R.id.level_badge_image, "field 'lvIcon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, 2131821158, "field 'title'", TextView.class);
    target.medalIcon = Utils.findRequiredViewAsType(source, R.id.level_bg_image, "field 'medalIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_like_icon_container, "field 'powerContainer' and method 'onClickPowerContainer'");
    target.powerContainer = view;
    powerContainerView = view;
    // Click routing to onClickPowerContainer stays active until unbind.
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPowerContainer(p0);
      }
    });
    target.powerIcon = Utils.findRequiredViewAsType(source, 2131821160, "field 'powerIcon'", ImageView.class);
    target.powerDes = Utils.findRequiredViewAsType(source, R.id.like_change_text, "field 'powerDes'", TextView.class);
    target.levelImage = Utils.findRequiredViewAsType(source, R.id.my_card_bg, "field 'levelImage'", SimpleDraweeView.class);
    target.levelImageBlur = Utils.findRequiredViewAsType(source, R.id.my_card_bg_lock_img, "field 'levelImageBlur'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.my_card_upgrade_text, "field 'increateEnergyBtn' and method 'onClickImage'");
    target.increateEnergyBtn = view;
    increaseEnergyView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared first, so a second unbind hits the exception below.
    PowerLevelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvIcon = null;
    target.title = null;
    target.medalIcon = null;
    target.powerContainer = null;
    target.powerIcon = null;
    target.powerDes = null;
    target.levelImage = null;
    target.levelImageBlur = null;
    target.increateEnergyBtn = null;

    // Removing the listeners stops the views from keeping the fragment reachable after unbind.
    powerContainerView.setOnClickListener(null);
    powerContainerView = null;
    increaseEnergyView.setOnClickListener(null);
    increaseEnergyView = null;
  }
}
