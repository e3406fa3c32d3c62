/*
 * Carries the app id, version, device id, package name, business and platform number that
 * PushClient.init and PushSdkCore.init receive. All fields are final and fixed by the constructor.
 */
package com.iqiyi.pushservice;

/**
 * The app's parameters for the push service.
 */
public class BasicPushParam {

    private final String appId;
    private final String appVer;
    private final String deviceId;
    private final String packageName;
    private final String business;
    /**
     * An int whose meaning the caller supplies; nothing here checks its range.
     */
    private final int platform;

    /**
     * Values are stored exactly as passed, nulls included.
     */
    public BasicPushParam(String appId, String appVer, String deviceId, String packageName, String business, int platform) {
        this.appId = appId;
        this.appVer = appVer;
        this.deviceId = deviceId;
        this.packageName = packageName;
        this.business = business;
        this.platform = platform;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The app key signs the app's push uploads.
     */
    public String getSignKey() {
        return appId;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getBusiness() {
        return business;
    }

    public int getPlatform() {
        return platform;
    }
}
