/*
 * Sets an opened camera's preview rotation so the image appears upright for the activity's current
 * display rotation, combining it with the sensor's mounting angle from the camera info.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Turns an opened camera's preview to the activity's display rotation.
 */
public class CameraSetup {
    private static final CameraSetup INSTANCE = new CameraSetup();

    public static CameraSetup getInstance() {
        return INSTANCE;
    }

    public void setup(Activity activity, Camera camera, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Any rotation not listed below, including ROTATION_0, stays 0 degrees.
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        // Front cameras are mirrored, so their sum is taken from 360: front orientation 270 at
        // display 0 gives (360 - 270) % 360 = 90, and back orientation 90 at display 90 gives 0.
        int result = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(result);
    }
}
