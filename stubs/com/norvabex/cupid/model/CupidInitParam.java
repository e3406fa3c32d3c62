/*
 * Holds the fourteen set-up values as final public fields, stored as the constructor gets them;
 * nothing checks them or fills in defaults.
 */
package com.norvabex.cupid.model;

/** Stand-in for the ad service SDK (Cupid, com.norvabex.cupid), which is not rebuilt. */
public class CupidInitParam {
    public final int client;
    public final int clientType;
    public final String cupidUserId;
    public final String uaaUserId;
    public final String cuid;
    public final String appVersion;
    public final int clientWidth;
    public final int clientHeight;
    public final int channelId;
    public final String mobileModel;
    public final String mobileKey;
    public final String userAgent;
    public final String manufacturer;
    public final String installedApps;

    public CupidInitParam(int client, int clientType, String cupidUserId, String uaaUserId, String cuid, String appVersion,
                          int clientWidth, int clientHeight, int channelId, String mobileModel, String mobileKey,
                          String userAgent, String manufacturer, String installedApps) {
        this.client = client;
        this.clientType = clientType;
        this.cupidUserId = cupidUserId;
        this.uaaUserId = uaaUserId;
        this.cuid = cuid;
        this.appVersion = appVersion;
        this.clientWidth = clientWidth;
        this.clientHeight = clientHeight;
        this.channelId = channelId;
        this.mobileModel = mobileModel;
        this.mobileKey = mobileKey;
        this.userAgent = userAgent;
        this.manufacturer = manufacturer;
        this.installedApps = installedApps;
    }
}
