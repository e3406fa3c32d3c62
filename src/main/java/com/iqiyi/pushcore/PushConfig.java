package com.iqiyi.pushcore;

/**
 * Where the offline push tokens go: this device's id and the offline push host.
 */
public enum PushConfig {
    INSTANCE;

    private volatile String deviceId;
    private volatile String offlinePushHost;

    public void init(String deviceId, String offlinePushHost) {
        this.deviceId = deviceId;
        this.offlinePushHost = offlinePushHost;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOfflinePushHost() {
        return offlinePushHost;
    }
}
