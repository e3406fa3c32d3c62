/*
 * Binds LevelActivity's level image field and wires clicks on that image and on the close button
 * to the activity's handlers. The one-argument constructor looks the views up in the activity's
 * whole window. Both clicked views stay in fields so that unbind can detach their listeners before
 * clearing them.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class LevelActivity_ViewBinding implements Unbinder {
  private LevelActivity target;

  private View levelImage;

  private View closeButton;

  @UiThread
  public LevelActivity_ViewBinding(LevelActivity target) {
    // The decor view holds the activity's content only after the content is set, so binding must
    // come after that.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelActivity_ViewBinding(final LevelActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sdvLevel, "field 'levelImage' and method 'onClickImageView'");
    target.levelImage = Utils.castView(view, R.id.sdvLevel, "field 'levelImage'", SimpleDraweeView.class);
    // This reference is kept because unbind nulls target.levelImage and still needs this view to
    // remove its listener.
    levelImage = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLevelImageClicked(v);
      }
    });
      // The close button gets no field on the activity, only a click handler, so this binding
      // keeps the only reference to it.
      closeButton = Utils.findRequiredView(source, R.id.ivClose, "method 'onClickClose'");
      closeButton.setOnClickListener(new SingleOnClickListener() {
          @Override
          public void doClick(View v) {
              target.onCloseClicked();
          }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.levelImage = null;

    // Both listeners capture target, so clearing them stops the views from holding the activity.
    levelImage.setOnClickListener(null);
    levelImage = null;
      closeButton.setOnClickListener(null);
      closeButton = null;
  }
}
