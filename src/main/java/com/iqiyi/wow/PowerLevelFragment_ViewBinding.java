/*
 * Binds PowerLevelFragment's views for ButterKnife. The constructor looks up each required view in
 * source, stores it in the fragment's fields and wires the two clickable views to the fragment's
 * handlers; unbind undoes all of it. The two clickable views are also kept here, because unbind
 * detaches their listeners after the fragment's own fields are already null. A binding may be
 * unbound once.
 */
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

public class PowerLevelFragment_ViewBinding implements Unbinder {
  private PowerLevelFragment target;

  /**
   * Holds the same view as target.addLikeButton, kept so unbind can still reach it to remove its
   * listener.
   */
  private View powerContainerView;

  private View increaseEnergyView;

  @UiThread
  public PowerLevelFragment_ViewBinding(final PowerLevelFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source has no view with the id or the view is of another type; the
    // quoted text names the field in that error.
    target.levelBadge = Utils.findRequiredViewAsType(source, R.id.level_badge, "field 'levelBadge'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, 2131821158, "field 'titleText'", TextView.class);
    target.levelBackground = Utils.findRequiredViewAsType(source, R.id.level_background, "field 'levelBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_like_button, "field 'addLikeButton' and method 'onAddLikeClick'");
    target.addLikeButton = view;
    powerContainerView = view;
    // The listener captures target, so as long as it is set the view keeps the fragment reachable;
    // unbind removes it.
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddLikeClick(p0);
      }
    });
    target.levelIcon = Utils.findRequiredViewAsType(source, 2131821160, "field 'levelIcon'", ImageView.class);
    target.likeDeltaText = Utils.findRequiredViewAsType(source, R.id.like_delta, "field 'likeDeltaText'", TextView.class);
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.card_image, "field 'cardImage'", SimpleDraweeView.class);
    target.lockIcon = Utils.findRequiredViewAsType(source, R.id.card_lock_icon, "field 'lockIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.energy_tips_button, "field 'energyTipsButton' and method 'onEnergyTipsClick'");
    target.energyTipsButton = view;
    increaseEnergyView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnergyTipsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before anything else makes any later call fail at the check, while the
    // local copy still lets the fields be nulled.
    PowerLevelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.levelBadge = null;
    target.titleText = null;
    target.levelBackground = null;
    target.addLikeButton = null;
    target.levelIcon = null;
    target.likeDeltaText = null;
    target.cardImage = null;
    target.lockIcon = null;
    target.energyTipsButton = null;

    powerContainerView.setOnClickListener(null);
    powerContainerView = null;
    increaseEnergyView.setOnClickListener(null);
    increaseEnergyView = null;
  }
}
