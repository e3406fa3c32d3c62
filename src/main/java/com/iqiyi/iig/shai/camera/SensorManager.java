/*
 * Singleton that wraps the platform accelerometer. While registered, its listener stores the
 * latest x, y and z readings and a derived orientation code. The getters report 0 whenever the
 * sensor is not marked working, so callers such as CameraManager see zeros before openSensor and
 * after closeSensor. The class name shadows android.hardware.SensorManager, so the platform type
 * is written fully qualified.
 */
package com.iqiyi.iig.shai.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class SensorManager {


    static SensorManager ourInstance = new SensorManager();
    android.hardware.SensorManager sensorManager;
    float sensorX = 0, sensorY  = 0, sensorZ = 0;
    int sensorOrientation = 0;
    boolean isWorking = false;
    SensorEventListener accListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                sensorX = event.values[0];
                sensorY = event.values[1];
                sensorZ = event.values[2];


                // Uses the same classification as CameraManager.getCameraOrientation: codes 0 to
                // 3, with 0 when neither axis exceeds 6 in magnitude.
                int orientation = 0;
                if ((Math.abs(sensorX) > 6) || (Math.abs(sensorY) > 6)) {
                    if (Math.abs(sensorX) > Math.abs(sensorY)) {
                        if (sensorX > 0) {
                            orientation = 0;
                        } else {
                            orientation = 2;
                        }
                    } else {
                        if (sensorY > 0) {
                            orientation = 1;
                        } else {
                            orientation = 3;
                        }
                    }
                }
                // Shifts the code down by one with wrap-around: 1 becomes 0, 2 becomes 1 and 3
                // becomes 2. Code 0 would give -1, so 0^3 = 3 is used instead.
                int rotated = orientation - 1;
                if (rotated < 0) {
                    rotated = orientation ^ 3;
                }
                sensorOrientation = rotated;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private SensorManager() {

    }

    public static SensorManager getInstance(){
        return ourInstance;
    }

    /**
     * The platform service is fetched on the first call and cached. The listener is registered on
     * every call at the normal delay, and isWorking becomes true once registration has been
     * requested.
     */
    public void openSensor(Context context) {
        if (sensorManager == null) {
            sensorManager = (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        sensorManager.registerListener(accListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), android.hardware.SensorManager.SENSOR_DELAY_NORMAL);
        isWorking = true;
    }

    /**
     * Does nothing before the first openSensor. The stored readings are kept, but the getters hide
     * them once isWorking is false.
     */
    public void closeSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(accListener);
            isWorking = false;
        }
    }

    public float getSensorX() {
        return isWorking ? sensorX : 0;
    }

    public float getSensorY() {
        return isWorking ? sensorY : 0;
    }

    public float getSensorZ() {
        return isWorking ? sensorZ : 0;
    }

    public boolean isWorking() {
        return isWorking;
    }
}
