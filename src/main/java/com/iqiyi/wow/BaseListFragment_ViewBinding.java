/*
 * Connects a list fragment's content container, recycler, pull-to-refresh view, loading row,
 * refresh text and error stub to views of the inflated layout, and detaches them again on unbind.
 * The constructor must run on the UI thread with the fragment's inflated root as source. After
 * unbind every one of these fields is null, so fragment code that runs later must not use them.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.teldetix.android.widgets.springview.SpringView;

/**
 * Assigns each bound view to its field in the fragment. findRequiredViewAsType throws when a view
 * is missing or has another type.
 */
public class BaseListFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until the first unbind, and unbind relies on that to tell
   * whether the bindings are still live.
   */
  private BaseListFragment target;

  @UiThread
  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ViewGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.spring_view, "field 'mSpringView'", SpringView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.ll_refresh_layout, "field 'mLinearLayout'", LinearLayout.class);
    target.refreshText = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mRefreshTextView'", TextView.class);
    // Bound as the stub itself rather than as any layout it would inflate, so whatever inflates it
    // later must go through this field.
    target.errorStub = Utils.findRequiredViewAsType(source, R.id.nk_err_viewsub, "field 'nk_err_viewsub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListFragment target = this.target;
    // A second unbind throws. The target reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.recyclerView = null;
    target.springView = null;
    target.loadingLayout = null;
    target.refreshText = null;
    target.errorStub = null;
  }
}
