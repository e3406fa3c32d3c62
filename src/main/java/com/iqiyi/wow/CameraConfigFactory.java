/*
 * Reads an opened camera's parameters into a CameraConfig through one shared instance, recording
 * the camera id and whether the auto focus mode is offered.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

/**
 * Builds the CameraConfig of an opened camera from its parameters.
 */
public class CameraConfigFactory {
    private static final CameraConfigFactory INSTANCE = new CameraConfigFactory();

    public static CameraConfigFactory getInstance() {
        return INSTANCE;
    }

    public CameraConfig create(Context context, Camera.Parameters parameters, int cameraId) {
        List<String> modes = parameters.getSupportedFocusModes();
        // A null list of focus modes counts as no auto focus.
        return new CameraConfig(cameraId, modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO));
    }
}
