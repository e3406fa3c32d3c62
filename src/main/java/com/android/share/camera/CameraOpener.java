package com.android.share.camera;

import android.hardware.Camera;

/**
 * Opens the device camera and keeps the one opened, so that release() can free it.
 */
public class CameraOpener {

    static CameraOpener instance = new CameraOpener();

    Camera camera;

    public static CameraOpener getInstance() {
        return instance;
    }

    public synchronized Camera openCamera(int cameraId) {
        camera = Camera.open(cameraId);
        return camera;
    }

    /** The first back-facing camera, or null when the device has none. */
    public synchronized Camera open() {
        camera = Camera.open();
        return camera;
    }

    public synchronized void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
