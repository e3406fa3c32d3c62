/*
 * Binds a community feed row's views to its holder. The constructor looks up four required views
 * by id into the holder's fields and routes clicks on the community area to the holder's
 * onCommunityClick. unbind clears those fields and the listener, and may run only once.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class CommunityFeedViewHolder_ViewBinding implements Unbinder {
  private CommunityFeedViewHolder target;

  private View communityView;

  @UiThread
  public CommunityFeedViewHolder_ViewBinding(final CommunityFeedViewHolder target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the field in the failure raised when the id is missing or the
    // view has another type.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.item_expand_fans_view_user_photo, "field 'dvUserPhoto'", SimpleDraweeView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.item_expand_fans_view_user_name, "field 'tvUserName'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.item_expand_fans_view_user_sign, "field 'tvUserDesc'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.item_expand_fans_view_publish_time, "field 'tvPublishTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profile_following_item_community_view, "method 'onCommunityClick'");
    // Kept so unbind can detach the click listener.
    communityView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommunityClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityFeedViewHolder target = this.target;
    // A second unbind throws here, since the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.nameView = null;
    target.descView = null;
    target.timeView = null;

    communityView.setOnClickListener(null);
    communityView = null;
  }
}
