package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.debugdog.components.IOSSwitchView;
import com.iqiyi.wow.debug.R;

public class VideoDebugFragment_ViewBinding implements Unbinder {
  private VideoDebugFragment target;

  @UiThread
  public VideoDebugFragment_ViewBinding(VideoDebugFragment target, View source) {
    this.target = target;

    // Every lookup fails if its id is missing or the view has another type, so the layout must
    // hold all eleven views, even those that get no listener.
    target.videoSoft = Utils.findRequiredViewAsType(source, R.id.debug_video_soft, "field 'videoSoft'", IOSSwitchView.class);
    // The quoted name only appears in the error message and need not match the Java field name.
    target.debugMatrix = Utils.findRequiredViewAsType(source, R.id.debug_texture_matrix, "field 'debug_matrix'", IOSSwitchView.class);
    target.debugPumaLog = Utils.findRequiredViewAsType(source, R.id.debug_puma_log_output, "field 'debug_pumalog'", IOSSwitchView.class);
    target.debugPlayerType = Utils.findRequiredViewAsType(source, R.id.debug_player_type, "field 'debug_player_type'", IOSSwitchView.class);
    target.debugTouchBound = Utils.findRequiredViewAsType(source, R.id.debug_touch_bound, "field 'debug_touch_bound'", IOSSwitchView.class);
    target.pumaInfo = Utils.findRequiredViewAsType(source, R.id.pumainfo, "field 'pumaInfo'", TextView.class);
    target.waterMarkInfo = Utils.findRequiredViewAsType(source, R.id.debug_water_mark_text, "field 'waterMarkInfo'", TextView.class);
    target.debugWaterMark = Utils.findRequiredViewAsType(source, R.id.debug_water_mark, "field 'debug_water_mark'", IOSSwitchView.class);
    target.debugPumaPreload = Utils.findRequiredViewAsType(source, R.id.debug_puma_preload, "field 'debug_puma_preload'", IOSSwitchView.class);
    target.debugContinuousPlayAuto = Utils.findRequiredViewAsType(source, R.id.debug_continuous_play_auto, "field 'debug_continuous_play_auto'", IOSSwitchView.class);
    target.debugAllowVideoZoom = Utils.findRequiredViewAsType(source, R.id.debug_allow_video_zoom, "field 'debug_allow_video_zoom'", IOSSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDebugFragment target = this.target;
    // Throws on a second call; VideoDebugFragment calls it once per onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor must also be cleared here, or the fragment keeps
    // references to the views.
    target.videoSoft = null;
    target.debugMatrix = null;
    target.debugPumaLog = null;
    target.debugPlayerType = null;
    target.debugTouchBound = null;
    target.pumaInfo = null;
    target.waterMarkInfo = null;
    target.debugWaterMark = null;
    target.debugPumaPreload = null;
    target.debugContinuousPlayAuto = null;
    target.debugAllowVideoZoom = null;
  }
}
