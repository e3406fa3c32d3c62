/*
 * Binds the 16 view fields of CircleFragment.BottomHolder by id under source, and clears them in
 * unbind. The ids come in three groups. The pre ids go into rootLayout and the fields without a
 * top prefix; rankIcon takes pre_avatar. The current ids go into topLayout, shareText,
 * updateVideoText and the top fields. The shooting ids go into recordLayout and recordText.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class CircleFragment$BottomHolder_ViewBinding implements Unbinder {
  private CircleFragment.BottomHolder target;

  @UiThread
  public CircleFragment$BottomHolder_ViewBinding(CircleFragment.BottomHolder target, View source) {
    // Each lookup throws IllegalStateException when its id is missing or the view has another
    // class. Fields bound before the failing lookup stay set on the holder.
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.pre, "field 'pre'", ConstraintLayout.class);
    target.awardText = Utils.findRequiredViewAsType(source, R.id.pre_award, "field 'preAward'", TextView.class);
    target.totalLikeText = Utils.findRequiredViewAsType(source, R.id.pre_like, "field 'preLike'", TextView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.pre_name, "field 'preName'", TextView.class);
    target.rankText = Utils.findRequiredViewAsType(source, R.id.pre_rank, "field 'preRank'", TextView.class);
    target.viewVideoText = Utils.findRequiredViewAsType(source, R.id.pre_view_work, "field 'preViewWork'", TextView.class);
    target.rankIcon = Utils.findRequiredViewAsType(source, R.id.pre_avatar, "field 'preAvatar'", SimpleDraweeView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.current, "field 'current'", ConstraintLayout.class);
    target.shareText = Utils.findRequiredViewAsType(source, R.id.current_share, "field 'currentShare'", TextView.class);
    target.topTotalLikeText = Utils.findRequiredViewAsType(source, R.id.current_like, "field 'currentLike'", TextView.class);
    target.topNameText = Utils.findRequiredViewAsType(source, R.id.current_name, "field 'currentName'", TextView.class);
    target.topRankText = Utils.findRequiredViewAsType(source, R.id.current_rank, "field 'currentRank'", TextView.class);
    target.updateVideoText = Utils.findRequiredViewAsType(source, R.id.current_view_work, "field 'currentViewWork'", TextView.class);
    target.topIcon = Utils.findRequiredViewAsType(source, R.id.current_avatar, "field 'currentAvatar'", SimpleDraweeView.class);
    target.recordLayout = Utils.findRequiredViewAsType(source, R.id.shooting_container, "field 'shootingContainer'", ConstraintLayout.class);
    target.recordText = Utils.findRequiredViewAsType(source, R.id.shooting, "field 'shooting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleFragment.BottomHolder target = this.target;
    // target is cleared before the fields, so a second unbind throws here instead of clearing a
    // holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments every view field of the holder is null. Any holder code that runs
    // after unbind and reads these fields must allow for that.
    target.rootLayout = null;
    target.awardText = null;
    target.totalLikeText = null;
    target.nameText = null;
    target.rankText = null;
    target.viewVideoText = null;
    target.rankIcon = null;
    target.topLayout = null;
    target.shareText = null;
    target.topTotalLikeText = null;
    target.topNameText = null;
    target.topRankText = null;
    target.updateVideoText = null;
    target.topIcon = null;
    target.recordLayout = null;
    target.recordText = null;
  }
}
