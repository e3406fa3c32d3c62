package com.iqiyi.passportsdk.mdevice;

import com.iqiyi.passportsdk.login.LoginData;

/**
 * The device that a pending device sign-in is for, kept until the page that confirms it reads it.
 */
public class LongClickHandler {
    private static final LongClickHandler INSTANCE = new LongClickHandler();

    private LoginData.DeviceInfo deviceInfo;

    public static LongClickHandler getInstance() {
        return INSTANCE;
    }

    public LoginData.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(LoginData.DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
