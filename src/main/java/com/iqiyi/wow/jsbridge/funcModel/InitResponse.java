package com.iqiyi.wow.jsbridge.funcModel;

import android.support.annotation.Keep;

import com.iqiyi.wow.JsonField;

@Keep
public class InitResponse {
    @JsonField(name = "authCookie")
    public String authCookie = "fake_AuthCooide";
    @JsonField(name = "ppuid")
    public String ppuid = "fake_ppuid";
    @JsonField(name = "deviceId")
    public String deviceId = "fake_deviceId";
    @JsonField(name = "qyID")
    public String qyId = "fake_qyId";
    @JsonField(name = "deviceType")
    public String deviceType = "deviceType";
    @JsonField(name = "networkStatus")
    public String networkStatus = "fake_netWorkStatus";
    @JsonField(name = "appChannel")
    public String appChannel = "fake_appChannel";
    @JsonField(name = "version")
    public String version = "1.0";
}
