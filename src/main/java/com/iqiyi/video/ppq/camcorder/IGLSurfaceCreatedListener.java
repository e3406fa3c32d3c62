package com.iqiyi.video.ppq.camcorder;

import android.graphics.SurfaceTexture;

/**
 * Handed the surface texture once the camera's GL surface exists.
 */
public interface IGLSurfaceCreatedListener {
    void onGLSurfaceCreatedListener(SurfaceTexture surfaceTexture);
}
