package com.velreren.shortvideo.videocap.manager;

import android.hardware.Camera;

/** The camera of the capture screen: opened once for its preview, let go when the screen closes. */
public class CaptureManager {
    static final CaptureManager INSTANCE = new CaptureManager();
    Camera camera;

    public static CaptureManager getInstance() {
        return INSTANCE;
    }

    /** The back camera, opened on first use; null when the device has none or it is busy. */
    public synchronized Camera open() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
        }
        return camera;
    }

    public synchronized void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
