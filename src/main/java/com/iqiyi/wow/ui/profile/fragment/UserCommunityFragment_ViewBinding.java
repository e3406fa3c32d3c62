/*
 * Binds the fragment's spring view, list and overlay container from its layout, and clears them
 * again. The constructor looks up each view by id and stores it on the target's field; unbind
 * nulls those fields, so it must come after binding and at most once.
 */
package com.iqiyi.wow.ui.profile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.comment.R;

import org.teldetix.android.widgets.springview.SpringView;

public class UserCommunityFragment_ViewBinding implements Unbinder {
  private UserCommunityFragment target;

  @UiThread
  public UserCommunityFragment_ViewBinding(UserCommunityFragment target, View source) {
    this.target = target;

    // A view whose id is missing or whose type differs makes the lookup fail; the quoted text only
    // names the field in that error.
    target.springView = Utils.findRequiredViewAsType(source, R.id.list_social_spring, "field 'userAttentionSpringView'", SpringView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_social_recycler, "field 'recyclerView'", RecyclerView.class);
    target.overlayContainer = Utils.findRequiredViewAsType(source, R.id.rl_overlay_container, "field 'mSignContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCommunityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With the target dropped first, a second unbind reaches the check above and throws.
    this.target = null;

    target.springView = null;
    target.recyclerView = null;
    target.overlayContainer = null;
  }
}
