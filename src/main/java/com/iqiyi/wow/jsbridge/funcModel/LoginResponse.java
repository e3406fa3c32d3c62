/*
 * Holds the payload sent back for the logon bridge call. fastjson writes each field under the
 * lowercase or snake_case key in its @JSONField, for example deviceId as device_id. Only status is
 * set by the constructor; the other fields stay null until assigned.
 */
package com.iqiyi.wow.jsbridge.funcModel;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep

public class LoginResponse {

    @JSONField(name = "status")
    public int status;
    @JSONField(name = "authcookie")
    public String authCookie;
    @JSONField(name = "agenttype")
    public String agentType;
    @JSONField(name = "business")
    public String business;
    @JSONField(name = "device_id")
    public String deviceId;
    @JSONField(name = "device_name")
    public String deviceName;
    @JSONField(name = "fields")
    public String fields;
    @JSONField(name = "ptid")
    public String ptId;
    @JSONField(name = "ppuid")
    public String ppuid;

    public LoginResponse(@LoginStatus int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // The text is labelled DataBean and omits ppuid, so log lines built from it will not show
        // that value.
        return "DataBean{" +
                "status=" + status +
                ", authCookie='" + authCookie + '\'' +
                ", agentType='" + agentType + '\'' +
                ", business='" + business + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", fields='" + fields + '\'' +
                ", ptId='" + ptId + '\'' +
                '}';
    }
}
