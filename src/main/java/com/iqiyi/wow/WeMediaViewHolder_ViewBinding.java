/*
 * Binds a WeMediaViewHolder's avatar, name, time and stick text views to its fields and nulls them
 * on unbind. The holder is kept in weMedia. Clearing weMedia before the fields is what makes a
 * second unbind throw.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WeMediaViewHolder_ViewBinding implements Unbinder {
  private WeMediaViewHolder weMedia;

  @UiThread
  public WeMediaViewHolder_ViewBinding(WeMediaViewHolder weMedia, View source) {
    this.weMedia = weMedia;
    // The view at userView must be a RankingAvatarView. Any other type throws
    // IllegalStateException when the binder is built.
    weMedia.avatarView = Utils.findRequiredViewAsType(source, R.id.userView, "field 'mAvatarView'", RankingAvatarView.class);
    weMedia.nameView = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mNameView'", TextView.class);
    weMedia.timeView = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTimeView'", TextView.class);
    weMedia.stickTv = Utils.findRequiredViewAsType(source, R.id.stickTv, "field 'mStickTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeMediaViewHolder weMedia = this.weMedia;
    if (weMedia == null) throw new IllegalStateException("Bindings already cleared.");
    // Once this is null, the holder's fields can be cleared while any later unbind is still
    // rejected.
    this.weMedia = null;
    weMedia.avatarView = null;
    weMedia.nameView = null;
    weMedia.timeView = null;
    weMedia.stickTv = null;
  }
}
