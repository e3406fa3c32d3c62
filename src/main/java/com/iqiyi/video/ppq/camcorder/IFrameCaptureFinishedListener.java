package com.iqiyi.video.ppq.camcorder;

import android.graphics.Bitmap;

/**
 * Handed the frame that the camera view captured.
 */
public interface IFrameCaptureFinishedListener {
    void onFrameCaptureFinished(Bitmap bitmap);
}
