/*
 * An Unbinder that assigns a RankViewHolder's six view fields by finding each id in a given view,
 * then clears them in unbind. Construction throws through findRequiredViewAsType if any view is
 * missing or has the wrong type.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class RankViewHolderBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind sets this field to null.
   */
  private HeroRankListAdapter.RankViewHolder holder;

  @UiThread
  public RankViewHolderBinding(HeroRankListAdapter.RankViewHolder holder, View view) {
    this.holder = holder;

    holder.rankText = Utils.findRequiredViewAsType(view, R.id.tv_rank, "field 'tvRank'", TextView.class);
    holder.avatarImage = Utils.findRequiredViewAsType(view, com.iqiyi.card.R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    holder.nameText = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    holder.viewWorkText = Utils.findRequiredViewAsType(view, R.id.tv_view_work, "field 'tvViewWork'", TextView.class);
    holder.likeText = Utils.findRequiredViewAsType(view, R.id.tv_like, "field 'tvLike'", TextView.class);
    holder.awardText = Utils.findRequiredViewAsType(view, R.id.tv_award, "field 'tvAward'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeroRankListAdapter.RankViewHolder holder = this.holder;
    // A second unbind finds holder already null and throws, so each binding can be unbound only
    // once.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // Nulling the fields releases the row's views from the holder.
    holder.rankText = null;
    holder.avatarImage = null;
    holder.nameText = null;
    holder.viewWorkText = null;
    holder.likeText = null;
    holder.awardText = null;
  }
}
