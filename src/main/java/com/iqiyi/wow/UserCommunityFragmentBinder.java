package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.wow.ui.profile.fragment.UserCommunityFragment;

import org.teldetix.android.widgets.springview.SpringView;

/**
 * Binds the community page's spring view, list and overlay container. The quoted field names
 * appear only in missing-view errors and differ from the target fields.
 */
public class UserCommunityFragmentBinder implements Unbinder {
  private UserCommunityFragment target;

  @UiThread
  public UserCommunityFragmentBinder(UserCommunityFragment target, View source) {
    this.target = target;

    target.springView = Utils.findRequiredViewAsType(source, R.id.user_attention_spring_view, "field 'userAttentionSpringView'", SpringView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.personal_feed_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.overlayContainer = Utils.findRequiredViewAsType(source, R.id.sign_container, "field 'mSignContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCommunityFragment target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.springView = null;
    target.recyclerView = null;
    target.overlayContainer = null;
  }
}
