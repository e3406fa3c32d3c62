package com.iqiyi.wow;

import android.support.annotation.UiThread;
import android.view.View;

/** The name under which ButterKnife looks up VideoDetailToolbar's binding, VideoDetailToolbarBinder. */
public class VideoDetailToolbar_ViewBinding extends VideoDetailToolbarBinder {

  @UiThread
  public VideoDetailToolbar_ViewBinding(VideoDetailToolbar target, View source) {
    super(target, source);
  }
}
