/*
 * Binds FeedItemViewHolder's production picture and its status icon and text, and gives the
 * picture both a long-click handler and a click handler. The picture view is kept here so that
 * unbind can remove both listeners after clearing the holder's fields.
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

public class FeedItemViewHolder_ViewBinding implements Unbinder {
  private FeedItemViewHolder target;

  private View productionPictureView;

  @UiThread
  public FeedItemViewHolder_ViewBinding(final FeedItemViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.production_picture, "field 'production_picture', method 'onItemLongClick', and method 'onItemClick'");
    target.productionPicture = Utils.castView(view, R.id.production_picture, "field 'production_picture'", SimpleDraweeView.class);
    productionPictureView = view;
    // The long-click result is returned to Android. When onPictureLongClick returns true, the
    // press is consumed and no click follows. When it returns false, the click handler below also
    // runs on release.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onPictureLongClick();
      }
    });
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPictureClick();
      }
    });
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.iv_production_status_icon, "field 'statusIcon'", ImageView.class);
    target.statusDesc = Utils.findRequiredViewAsType(source, R.id.tv_production_status_desc, "field 'statusDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productionPicture = null;
    target.statusIcon = null;
    target.statusDesc = null;

    // Both listeners capture the holder, so both are removed, not only the click listener.
    productionPictureView.setOnLongClickListener(null);
    productionPictureView.setOnClickListener(null);
    productionPictureView = null;
  }
}
