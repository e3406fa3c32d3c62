package com.iqiyi.paopao.middlecommon.components.photoselector.helper;

import android.hardware.Camera;

import com.iqiyi.paopao.middlecommon.components.photoselector.camera.CameraController;

/**
 * Opens the camera that the photo screens take pictures with: the back one.
 */
public class CameraProvider {

    public static CameraController openCamera() {
        return new CameraController(Camera.open());
    }
}
