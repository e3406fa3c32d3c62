/*
 * Binds a PersonalFeedFragment's sign container, list and spring view from its layout. Each is
 * required by id, so a missing one throws at binding time. unbind nulls them and forgets the
 * fragment.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.teldetix.android.widgets.springview.SpringView;

public class PersonalFeedFragment_ViewBinding implements Unbinder {
  private PersonalFeedFragment target;

  @UiThread
  public PersonalFeedFragment_ViewBinding(PersonalFeedFragment target, View source) {
    this.target = target;

    target.signContainer = Utils.findRequiredViewAsType(source, R.id.sign_container, "field 'mSignContainer'", ViewGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.spring_view, "field 'mSpringView'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFeedFragment target = this.target;
    // Only one unbind is allowed per binding: the target is cleared just below, so a repeated call
    // ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signContainer = null;
    target.recyclerView = null;
    target.springView = null;
  }
}
