/*
 * Passes motion-sensor samples to native code. The constructor runs native initialization, callers
 * feed gyroscope and accelerometer readings through handleGyro and handleAcc, and native code
 * reports roll, pitch and yaw back through onGravityEvent to whichever listener is set.
 */
package com.iqiyi.rolypoly;

public class GravityProvider {
    GravityEventListener listener;

    public GravityProvider() {
        initGravityProvider();
    }

    public void clearListener() {
        listener = null;
    }

    public void setListener(GravityEventListener listener) {
        this.listener = listener;
    }

    public native void initGravityProvider();

    public native void handleGyro(long timestamp, float x, float y, float z);

    public native void handleAcc(long timestamp, float x, float y, float z);

    public native void destroyGravityProvider();

    // called from native code
    public void onGravityEvent(float roll, float pitch, float yaw) {
        // Reading the field once into a local means a clearListener between the null check and the
        // call cannot cause a null dereference.
        GravityEventListener listener = this.listener;
        if (listener != null) {
            listener.onGravityEvent2(roll, pitch, yaw);
        }
    }

    public interface GravityEventListener {
        void onGravityEvent2(float roll, float pitch, float yaw);
    }
}
