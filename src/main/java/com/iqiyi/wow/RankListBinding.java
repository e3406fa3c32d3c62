/*
 * Binds HeroRankFragment2's recyclerView and emptyView from an inflated view, and clears them on
 * unbind. The constructor throws through Utils.findRequiredViewAsType when either view is missing
 * or has the wrong type. unbind nulls the target's fields, and a second unbind throws
 * IllegalStateException.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RankListBinding implements Unbinder {

  private HeroRankFragment2 rankList;

  @UiThread
  public RankListBinding(HeroRankFragment2 rankList, View view) {
      this.rankList = rankList;
      rankList.recyclerView = Utils.findRequiredViewAsType(view, R.id.rankList, "field 'mRankList'", RecyclerView.class);
      rankList.emptyView = Utils.findRequiredViewAsType(view, R.id.tvRankUnable, "field 'mRankUnable'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeroRankFragment2 target = rankList;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target reference first is what makes a repeated unbind fail.
    rankList = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
