package com.iqiyi.wow;

/**
 * What an opened camera supports, as CameraConfigFactory read it from its parameters.
 */
public class CameraConfig {
    final int cameraId;
    final boolean autoFocus;

    CameraConfig(int cameraId, boolean autoFocus) {
        this.cameraId = cameraId;
        this.autoFocus = autoFocus;
    }

    public boolean supportsAutoFocus() {
        return autoFocus;
    }
}
