package org.velreren.android.coreplayer.config;

import android.os.Build;

/**
 * The player core's switches: hardware decoding is offered where the system has MediaCodec
 * (Android 4.1), and the user may change it unless it is locked.
 */
public class CorePlayerSwitches {
    static final CorePlayerSwitches INSTANCE = new CorePlayerSwitches();

    boolean hardwareDecodeLocked;

    public static CorePlayerSwitches getInstance() {
        return INSTANCE;
    }

    public boolean isHardwareDecodeLocked() {
        return hardwareDecodeLocked;
    }

    public boolean isHardwareDecodeSwitchEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
