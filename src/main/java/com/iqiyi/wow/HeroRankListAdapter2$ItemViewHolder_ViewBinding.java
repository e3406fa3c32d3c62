/*
 * Fills the six view fields of a HeroRankListAdapter2 row holder from the row's view. Each view is
 * looked up by id and cast through Butter Knife's Utils, which fails if the view is absent or of
 * another type. unbind sets those fields and the kept target back to null, so it may run only once
 * per binding.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class HeroRankListAdapter2$ItemViewHolder_ViewBinding implements Unbinder {
  private HeroRankListAdapter2.ItemViewHolder target;

  @UiThread
  public HeroRankListAdapter2$ItemViewHolder_ViewBinding(HeroRankListAdapter2.ItemViewHolder target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is not found under source.
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvViewWork = Utils.findRequiredViewAsType(source, R.id.tv_view_work, "field 'tvViewWork'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeroRankListAdapter2.ItemViewHolder target = this.target;
    // A second unbind ends here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRank = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvViewWork = null;
    target.tvLike = null;
    target.tvShare = null;
  }
}
