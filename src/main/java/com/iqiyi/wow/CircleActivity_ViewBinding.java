/*
 * Binds CircleActivity's main container from a view tree and clears that field again on unbind.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CircleActivity_ViewBinding implements Unbinder {
  private CircleActivity target;

  @UiThread
  public CircleActivity_ViewBinding(CircleActivity target) {
    // Without an explicit source, the window's decor view is searched, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleActivity_ViewBinding(CircleActivity target, View source) {
    this.target = target;

    // Throws if main_container is missing from the layout.
    target.mainContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mMainContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleActivity target = this.target;
    // Unbinding works once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no reference into the released view tree.
    target.mainContainer = null;
  }
}
