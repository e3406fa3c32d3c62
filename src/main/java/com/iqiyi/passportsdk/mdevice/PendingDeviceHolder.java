package com.iqiyi.passportsdk.mdevice;

import com.iqiyi.passportsdk.login.LoginData;

/**
 * The device that a pending device sign-in is for, kept until the page that confirms it reads it.
 */
public class PendingDeviceHolder {
    private static final PendingDeviceHolder INSTANCE = new PendingDeviceHolder();

    private LoginData.DeviceInfo deviceInfo;

    public static PendingDeviceHolder getInstance() {
        return INSTANCE;
    }

    public LoginData.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(LoginData.DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
