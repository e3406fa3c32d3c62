/*
 * Binds DocumentManagementFragment's single recycler view from its root view and clears it on
 * unbind.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.wow.debug.R;

public class DocumentManagementFragment_ViewBinding implements Unbinder {
  private DocumentManagementFragment fragment;

  @UiThread
  public DocumentManagementFragment_ViewBinding(DocumentManagementFragment fragment, View source) {
    this.fragment = fragment;
    // A missing id, or a view that is not a RecyclerView, throws here.
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_debug_document_management_fragment, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentManagementFragment target = fragment;
    // Guards against unbinding twice: the first call nulls fragment, so a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.recyclerView = null;
  }
}
