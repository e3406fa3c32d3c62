package com.iqiyi.wow;

import android.hardware.Camera;

/**
 * Keeps the one camera the app has open, so that it is opened and released in one place.
 */
public class CameraHolder {
    private static final CameraHolder INSTANCE = new CameraHolder();
    private Camera camera;

    public static CameraHolder getInstance() {
        return INSTANCE;
    }

    public synchronized Camera open(int id) {
        release();
        camera = Camera.open(id);
        return camera;
    }

    public synchronized Camera openDefault() {
        release();
        camera = Camera.open();
        return camera;
    }

    public synchronized void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** True while a camera is held open. */
    public synchronized boolean isAvailable() {
        return camera != null;
    }
}
