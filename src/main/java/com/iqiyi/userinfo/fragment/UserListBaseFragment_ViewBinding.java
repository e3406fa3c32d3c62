/*
 * Binds the shared list layout into a UserListBaseFragment. The title, list, empty and
 * network-error views go into the fragment's fields, and the back button gets a debouncing
 * listener that calls onBackClick. unbind, allowed once, nulls those fields and removes the back
 * listener.
 */
package com.iqiyi.userinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.commonRes.NetworkErrorLayout;
import com.iqiyi.userinfo.R;

import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

public class UserListBaseFragment_ViewBinding implements Unbinder {
  UserListBaseFragment target;

  /**
   * Only the back button is kept here: it has no field on the fragment, yet unbind needs it to
   * remove the listener.
   */
  View backButton;

  @UiThread
  public UserListBaseFragment_ViewBinding(final UserListBaseFragment target, View source) {
    this.target = target;

    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    target.list_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'list_view'", PtrSimpleRecyclerView.class);
    target.no_data_content = Utils.findRequiredView(source, R.id.no_data_content, "field 'no_data_content'");
    target.no_data_text = Utils.findRequiredViewAsType(source, R.id.no_data_text, "field 'no_data_text'", TextView.class);
    target.no_network_content = Utils.findRequiredViewAsType(source, R.id.no_network_content, "field 'no_network_content'", NetworkErrorLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
    backButton = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserListBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any second unbind call fail at the check
    // above.
    this.target = null;

    target.title_text = null;
    target.list_view = null;
    target.no_data_content = null;
    target.no_data_text = null;
    target.no_network_content = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
