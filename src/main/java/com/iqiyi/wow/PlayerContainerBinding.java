package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PlayerContainerBinding implements Unbinder {
  private PlayerContainer target;

  @UiThread
  public PlayerContainerBinding(PlayerContainer target) {
    this(target, target);
  }

  @UiThread
  public PlayerContainerBinding(PlayerContainer target, View source) {
    this.target = target;

    // Required views throw if the id is absent from source.
    target.playerWrapper = Utils.findRequiredViewAsType(source, R.id.rl_player_container, "field 'mRlPlayerContainer'", ViewGroup.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.fl_video_container, "field 'mFLVideoContainer'", FrameLayout.class);
    // The two ViewStubs are optional and are null when the layout lacks them, so PlayerContainer
    // must check them before inflating.
    target.animCoverStub = Utils.findOptionalViewAsType(source, R.id.vs_video_anim_cover, "field 'mVSVideoAnimCover'", ViewStub.class);
    target.floatStub = Utils.findOptionalViewAsType(source, R.id.vs_video_full_screen_list_cover, "field 'mVSVideoFullScreenListCover'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerContainer target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerWrapper = null;
    target.videoContainer = null;
    target.animCoverStub = null;
    target.floatStub = null;
  }
}
