/*
 * Binds the shared flow dialog views: it looks up the title text and recycler view into the
 * helper's fields and routes the cancel button to onCancel. The subclasses call this constructor
 * first and this unbind last.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.wow.debug.R;

public class DebugFragment$FlowDialogHelper_ViewBinding implements Unbinder {
  private DebugFragment.FlowDialogHelper target;

  private View cancelButton;

  @UiThread
  public DebugFragment$FlowDialogHelper_ViewBinding(final DebugFragment.FlowDialogHelper target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView. The quoted
    // string only labels that error.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.flow_type_title, "field 'mTitleView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_flow_type, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.flow_type_cancel, "method 'onCancel'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancel(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared at once while the helper's view fields can still be
    // released through the local.
    DebugFragment.FlowDialogHelper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.recyclerView = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
