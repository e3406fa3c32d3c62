/*
 * Binds one message list row: the constructor finds the user icon, level badge, user name, time,
 * comment text and cover image by id under source and stores them in the holder's fields. Unbind
 * sets those six fields back to null.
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

public class MessageListViewHolder_ViewBinding implements Unbinder {
  private MessageListViewHolder target;

  @UiThread
  public MessageListViewHolder_ViewBinding(MessageListViewHolder target, View source) {
    this.target = target;

    // Both the user icon and the cover are looked up as SimpleDraweeView; any other view type at
    // these ids makes the lookup throw.
    target.userIcon = Utils.findRequiredViewAsType(source, com.iqiyi.message.R.id.msg_item_user_icon, "field 'userIcon'", SimpleDraweeView.class);
    target.iconLevel = Utils.findRequiredViewAsType(source, com.iqiyi.message.R.id.msg_item_user_iconLevel, "field 'iconLevel'", ImageView.class);
    target.uNameTv = Utils.findRequiredViewAsType(source, com.iqiyi.message.R.id.msg_item_user_name, "field 'uNameTv'", TextView.class);
    // The id's name ends in an underscore, and it must match the layout exactly, or the lookup
    // throws.
    target.timeTv = Utils.findRequiredViewAsType(source, com.iqiyi.message.R.id.msg_item_time_, "field 'timeTv'", TextView.class);
    target.commentTv = Utils.findRequiredViewAsType(source, com.iqiyi.message.R.id.msg_item_comment, "field 'commentTv'", TextView.class);
    target.coverImg = Utils.findRequiredViewAsType(source, com.iqiyi.message.R.id.msg_item_content_cover_img, "field 'coverImg'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking and clearing target first makes a second unbind throw.
    MessageListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.iconLevel = null;
    target.uNameTv = null;
    target.timeTv = null;
    target.commentTv = null;
    target.coverImg = null;
  }
}
