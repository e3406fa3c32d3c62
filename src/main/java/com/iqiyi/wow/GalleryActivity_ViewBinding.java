/*
 * Butter Knife binding for GalleryActivity. It finds the image view and the save button, stores
 * the image view in the activity, and sends both views' clicks to the activity's handlers. Both
 * views are kept in fields so unbind can remove their listeners and drop the references, and
 * unbind may run only once.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  private View draweeView;
  private View saveView;

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target) {
    // With no source view given, binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryActivity_ViewBinding(final GalleryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_view, "field 'mDraweeView' and method 'onImageClick'");
    target.imageView = Utils.castView(view, R.id.image_view, "field 'mDraweeView'", SimpleDraweeView.class);
    draweeView = view;
    // The debounced listener forwards a tap to onImageClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onSaveClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view on to the handler.
        target.onSaveClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    // Removing the listeners stops them holding on to the activity.
    draweeView.setOnClickListener(null);
    draweeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
