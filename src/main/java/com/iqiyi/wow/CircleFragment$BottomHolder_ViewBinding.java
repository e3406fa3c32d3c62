package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Sets and clears the sixteen view fields of CircleFragment.BottomHolder: the pre row, the current
 * row and the shooting container.
 */
public class CircleFragment$BottomHolder_ViewBinding implements Unbinder {
  private CircleFragment.BottomHolder target;

  @UiThread
  public CircleFragment$BottomHolder_ViewBinding(CircleFragment.BottomHolder target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws here, so the bottom
    // layout must contain all sixteen views.
    target.pre = Utils.findRequiredViewAsType(source, R.id.pre, "field 'pre'", ConstraintLayout.class);
    target.preAward = Utils.findRequiredViewAsType(source, R.id.pre_award, "field 'preAward'", TextView.class);
    target.preLike = Utils.findRequiredViewAsType(source, R.id.pre_like, "field 'preLike'", TextView.class);
    target.preName = Utils.findRequiredViewAsType(source, R.id.pre_name, "field 'preName'", TextView.class);
    target.preRank = Utils.findRequiredViewAsType(source, R.id.pre_rank, "field 'preRank'", TextView.class);
    target.preViewWork = Utils.findRequiredViewAsType(source, R.id.pre_view_work, "field 'preViewWork'", TextView.class);
    target.preAvatar = Utils.findRequiredViewAsType(source, R.id.pre_avatar, "field 'preAvatar'", SimpleDraweeView.class);
    // The current row binds a share view where the pre row binds an award view. Otherwise both
    // rows bind the same kinds of views.
    target.current = Utils.findRequiredViewAsType(source, R.id.current, "field 'current'", ConstraintLayout.class);
    target.currentShare = Utils.findRequiredViewAsType(source, R.id.current_share, "field 'currentShare'", TextView.class);
    target.currentLike = Utils.findRequiredViewAsType(source, R.id.current_like, "field 'currentLike'", TextView.class);
    target.currentName = Utils.findRequiredViewAsType(source, R.id.current_name, "field 'currentName'", TextView.class);
    target.currentRank = Utils.findRequiredViewAsType(source, R.id.current_rank, "field 'currentRank'", TextView.class);
    target.currentViewWork = Utils.findRequiredViewAsType(source, R.id.current_view_work, "field 'currentViewWork'", TextView.class);
    target.currentAvatar = Utils.findRequiredViewAsType(source, R.id.current_avatar, "field 'currentAvatar'", SimpleDraweeView.class);
    target.shootingContainer = Utils.findRequiredViewAsType(source, R.id.shooting_container, "field 'shootingContainer'", ConstraintLayout.class);
    target.shooting = Utils.findRequiredViewAsType(source, R.id.shooting, "field 'shooting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleFragment.BottomHolder target = this.target;
    // A binding can be cleared only once. A second unbind throws, so callers must unbind exactly
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor. A field added there must be cleared here as well.
    target.pre = null;
    target.preAward = null;
    target.preLike = null;
    target.preName = null;
    target.preRank = null;
    target.preViewWork = null;
    target.preAvatar = null;
    target.current = null;
    target.currentShare = null;
    target.currentLike = null;
    target.currentName = null;
    target.currentRank = null;
    target.currentViewWork = null;
    target.currentAvatar = null;
    target.shootingContainer = null;
    target.shooting = null;
  }
}
