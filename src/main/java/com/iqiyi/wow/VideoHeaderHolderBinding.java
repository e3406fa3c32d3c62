/*
 * Assigns the video header holder's six view fields by resource id from a source view, and clears
 * them again on unbind. Each lookup is required, so a missing or wrongly typed view fails during
 * construction with a message naming the field.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class VideoHeaderHolderBinding implements Unbinder {
  private VideoHeaderAdapter.VideoHolder target;

  @UiThread
  public VideoHeaderHolderBinding(VideoHeaderAdapter.VideoHolder target, View source) {
    // The target is kept so that unbind can null the same fields later.
    this.target = target;

    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ViewGroup.class);
    target.placeHolder = Utils.findRequiredView(source, R.id.place_holder, "field 'mPlaceHolder'");
    target.videoArea = Utils.findRequiredViewAsType(source, R.id.video_area, "field 'mVideoArea'", SimpleDraweeView.class);
    target.barrageController = Utils.findRequiredViewAsType(source, R.id.barrage_action, "field 'mBarrageControllerView'", BarrageToggleView.class);
    target.infoView = Utils.findRequiredViewAsType(source, R.id.info_area, "field 'mInfoView'", VideoDetailInfoView.class);
    target.barrageCover = Utils.findRequiredView(source, R.id.barrage_cover, "field 'barrageCover'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoHeaderAdapter.VideoHolder target = this.target;
    // unbind works once: the target is dropped before its fields are nulled, so a second call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentContainer = null;
    target.placeHolder = null;
    target.videoArea = null;
    target.barrageController = null;
    target.infoView = null;
    target.barrageCover = null;
  }
}
