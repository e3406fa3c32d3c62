/*
 * Binds a message-center header row. The constructor looks up the title, icon, unread tip, count
 * text, split line and description by id under source and stores them in the holder. It also sends
 * clicks on the entry container to the holder's onHeaderClick. Unbind nulls these fields and
 * removes the click listener.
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

public class MessageCenterHeaderViewHolder_ViewBinding implements Unbinder {
  private MessageCenterHeaderViewHolder target;

  private View containerView;

  @UiThread
  public MessageCenterHeaderViewHolder_ViewBinding(final MessageCenterHeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type; the quoted text only
    // labels that error.
    target.title = Utils.findRequiredViewAsType(source, com.iqiyi.message.R.id.entry_name, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, com.iqiyi.message.R.id.entry_icon, "field 'icon'", ImageView.class);
    target.unreadTips = Utils.findRequiredViewAsType(source, com.iqiyi.message.R.id.unread_tips, "field 'unreadTips'", ImageView.class);
    target.countText = Utils.findRequiredViewAsType(source, com.iqiyi.message.R.id.entry_unread_count, "field 'countText'", TextView.class);
    // Uses findRequiredView, with no type check, so splitLine is kept as a plain View.
    target.splitLine = Utils.findRequiredView(source, com.iqiyi.message.R.id.split_line, "field 'splitLine'");
    target.desc = Utils.findRequiredViewAsType(source, com.iqiyi.message.R.id.entry_desc, "field 'desc'", TextView.class);
    containerView = Utils.findRequiredView(source, com.iqiyi.message.R.id.message_center_entry_container, "method 'onItemViewClick'");
    // The listener keeps the final target, so it must be detached in unbind.
    containerView.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeaderClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterHeaderViewHolder target = this.target;
    // Only the first unbind passes; a later one throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.icon = null;
    target.unreadTips = null;
    target.countText = null;
    target.splitLine = null;
    target.desc = null;

    // Detaching the listener first means the container no longer calls onHeaderClick once the
    // holder is unbound.
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
