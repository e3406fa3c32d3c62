package com.iqiyi.wow;

import android.support.annotation.UiThread;
import android.view.View;

/** The name under which ButterKnife looks up VideoHeaderAdapter.VideoHolder's binding, VideoHeaderHolderBinding. */
public class VideoHeaderAdapter$VideoHolder_ViewBinding extends VideoHeaderHolderBinding {

  @UiThread
  public VideoHeaderAdapter$VideoHolder_ViewBinding(VideoHeaderAdapter.VideoHolder target, View source) {
    super(target, source);
  }
}
