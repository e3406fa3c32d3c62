/*
 * Binds the views of a PlayerContainer by resource id and clears them again. The constructor fills
 * four fields of the target from a source view, and unbind nulls those same fields. After unbind
 * the binding holds no target, so each binding can be unbound once.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PlayerContainer_ViewBinding implements Unbinder {
  private PlayerContainer target;

  @UiThread
  public PlayerContainer_ViewBinding(PlayerContainer target) {
    // Uses the container itself as the root view that is searched for the ids.
    this(target, target);
  }

  @UiThread
  public PlayerContainer_ViewBinding(PlayerContainer target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing or has the wrong type, so the layout must
    // contain both the wrapper and the video frame.
    target.playerWrapper = Utils.findRequiredViewAsType(source, R.id.player_wrapper, "field 'playerWrapper'", ViewGroup.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.player_container, "field 'videoContainer'", FrameLayout.class);
    // Optional lookups leave the field null when the stub is absent, so code using coverStub or
    // floatStub must handle null.
    target.coverStub = Utils.findOptionalViewAsType(source, R.id.info_stub, "field 'coverStub'", ViewStub.class);
    target.floatStub = Utils.findOptionalViewAsType(source, R.id.cast_layout_stub, "field 'floatStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerContainer target = this.target;
    // A second unbind call fails here, because the first call already dropped the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerWrapper = null;
    target.videoContainer = null;
    target.coverStub = null;
    target.floatStub = null;
  }
}
