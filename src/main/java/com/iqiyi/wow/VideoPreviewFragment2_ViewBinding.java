/*
 * Binds VideoPreviewFragment2's player view, overlay and cover image into its fields, and nulls
 * them on unbind. Each lookup is required and throws IllegalStateException when its id is absent.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import org.teldetix.android.widgets.FastVideoView;

public class VideoPreviewFragment2_ViewBinding implements Unbinder {
  private VideoPreviewFragment2 target;

  @UiThread
  public VideoPreviewFragment2_ViewBinding (VideoPreviewFragment2 target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType (source, R.id.video_preview, "field 'mPlayerView'", FastVideoView.class);
    // No type is given here, so any View at preview_overlay is accepted. The lookup fails only if
    // the id is missing.
    target.overlayView = Utils.findRequiredView (source, R.id.preview_overlay, "field 'mCloseBtn'");
    target.coverImage = Utils.findRequiredViewAsType (source, R.id.sdv_video_preview_cover_image, "field 'mCoverImage'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind () {
    VideoPreviewFragment2 target = this.target;
    if (target == null) throw new IllegalStateException ("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw above.
    this.target = null;
    target.videoView = null;
    target.overlayView = null;
    target.coverImage = null;
  }
}
