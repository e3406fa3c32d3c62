/*
 * Decides from an opened camera's parameters whether focus is supported and wraps that answer in a
 * LoginResultHolder; the shared instance is made when the class loads.
 */
package com.android.share.camera;

import android.content.Context;
import android.hardware.Camera;

import com.android.share.camera.config.LoginResultHolder;

import java.util.List;

/**
 * Reads the capabilities of an opened camera.
 */
public class CameraParamsReader {

    static CameraParamsReader instance = new CameraParamsReader();

    public static CameraParamsReader getInstance() {
        return instance;
    }

    public LoginResultHolder getCameraParams(Context context, Camera.Parameters parameters, int cameraId) {
        // Null parameters or a null focus list both give false, so focus is reported unsupported.
        List<String> modes = parameters == null ? null : parameters.getSupportedFocusModes();
        boolean focus = modes != null && (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)
                || modes.contains(Camera.Parameters.FOCUS_MODE_MACRO));
        return new LoginResultHolder(focus);
    }
}
