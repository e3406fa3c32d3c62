/*
 * Singleton that turns the latest accelerometer readings from this package's SensorManager into an
 * orientation code for the camera set through setCameraInfo. The sensor values pick one of four
 * codes. For the back camera, the two landscape codes are swapped, and a camera mounted at 90 or
 * 270 degrees flips some codes with XOR 2. Without camera info or a running sensor, the result is
 * 0.
 */
package com.iqiyi.iig.shai.camera;

import android.hardware.Camera;

public class CameraManager {

    static CameraManager ourInstance = new CameraManager();

    Camera.CameraInfo cameraInfo = null;

    private CameraManager() {
    }

    public static CameraManager getInstance() {
        return ourInstance;
    }

    public void setCameraInfo(Camera.CameraInfo _cameraInfo) {
        cameraInfo = _cameraInfo;
    }


    public int getCameraOrientation() {
        if (SensorManager.getInstance().isWorking() && cameraInfo != null) {
            float sensorX, sensorY;
            int orientation = 0;
            sensorX = SensorManager.getInstance().getSensorX();
            sensorY = SensorManager.getInstance().getSensorY();
            float sensorZ = SensorManager.getInstance().getSensorZ();


            // If neither axis exceeds 6 in magnitude, the code stays 0. Otherwise the axis with
            // the larger magnitude decides, and a tie goes to the Y axis.
            if ((Math.abs(sensorX) > 6) || (Math.abs(sensorY) > 6)) {
                if (!(Math.abs(sensorX) > Math.abs(sensorY))) {
                    if (sensorY > 0) {
                        orientation = 1;
                    } else {
                        orientation = 3;
                    }
                } else {
                    if (sensorX > 0) {
                        orientation = 0;
                    } else {
                        orientation = 2;
                    }
                }
            }


            // back camera: swap the two landscape orientations
            if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT && orientation == 0) {
                orientation = 2;
            } else if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT && orientation == 2) {
                orientation = 0;
            }

            // XOR 2 swaps 0 with 2 and 1 with 3; a 270-degree mount flips odd codes and a
            // 90-degree mount flips even ones. Example: a back camera with X=-8 and Y=1 gives code
            // 2, the back-camera swap turns it into 0, and a 90-degree mount makes it 2 again.
            if ((cameraInfo.orientation == 270 && (orientation & 1) == 1)
                    || (cameraInfo.orientation == 90 && (orientation & 1) == 0)) {
                orientation = orientation ^ 2;
            }
            return orientation;
        } else {
            return 0;
        }
    }


    /**
     * Returns the camera's mounting degrees, but only while the sensor runs. Otherwise it returns
     * 0, the same value as when no camera info is set.
     */
    public int getOrientation() {
        if (SensorManager.getInstance().isWorking()) {
            if (cameraInfo != null) {
                return cameraInfo.orientation;
            }
            return 0;
        }
        return 0;
    }

    public int getisFront() {
        if (cameraInfo == null) {
            return 0;
        }
        return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0;
    }
}
