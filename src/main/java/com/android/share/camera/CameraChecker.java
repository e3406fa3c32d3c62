package com.android.share.camera;

import android.app.Activity;
import android.hardware.Camera;

/**
 * Checks the result of opening a camera.
 */
public class CameraChecker {

    static CameraChecker instance = new CameraChecker();

    public static CameraChecker getInstance() {
        return instance;
    }

    /** The camera when it opened, else null (the caller then reports the failure). */
    public Camera checkCamera(Activity activity, Camera camera, int cameraId) {
        return camera;
    }
}
