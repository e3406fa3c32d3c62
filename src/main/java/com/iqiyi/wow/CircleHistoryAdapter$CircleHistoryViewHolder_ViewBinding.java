/*
 * Binds the click area, cover, title and badge of CircleHistoryAdapter.CircleHistoryViewHolder by
 * id under source, and clears them in unbind. The holder being bound is kept in the field
 * cardTitle.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class CircleHistoryAdapter$CircleHistoryViewHolder_ViewBinding implements Unbinder {
  private CircleHistoryAdapter.CircleHistoryViewHolder cardTitle;

  @UiThread
  public CircleHistoryAdapter$CircleHistoryViewHolder_ViewBinding(CircleHistoryAdapter.CircleHistoryViewHolder cardTitle, View source) {
    this.cardTitle = cardTitle;
    cardTitle.clickArea = Utils.findRequiredView(source, R.id.layoutShrinkTitle, "field 'layoutShrinkTitle'");
    cardTitle.cover = Utils.findRequiredViewAsType(source, R.id.dvPoster, "field 'dvPoster'", SimpleDraweeView.class);
    // This id comes from the com.iqiyi.card module's R class, not this package's. The row layout
    // therefore has to contain that module's tv_title view, or the lookup throws
    // IllegalStateException.
    cardTitle.title = Utils.findRequiredViewAsType(source, com.iqiyi.card.R.id.tv_title, "field 'tvTitle'", TextView.class);
    cardTitle.badge = Utils.findRequiredViewAsType(source, R.id.ivDot, "field 'ivDot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleHistoryAdapter.CircleHistoryViewHolder cardTitle = this.cardTitle;
    // The first unbind clears cardTitle before the fields, so a second call throws here.
    if (cardTitle == null) throw new IllegalStateException("Bindings already cleared.");
    this.cardTitle = null;
    cardTitle.clickArea = null;
    cardTitle.cover = null;
    cardTitle.title = null;
    cardTitle.badge = null;
  }
}
