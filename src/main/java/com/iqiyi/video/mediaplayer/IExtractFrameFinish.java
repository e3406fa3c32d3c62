package com.iqiyi.video.mediaplayer;

import android.graphics.Bitmap;

/**
 * Handed each frame that a video preview extracts.
 */
public interface IExtractFrameFinish {
    void OnExtractFrameFinish(Bitmap bitmap);
}
