/*
 * Login result holding a status code, meant to be one of the LoginStatus values, plus account and
 * device strings mapped to JSON keys by fastjson. The only constructor takes the status, and every
 * other field starts null.
 */
package com.iqiyi.wow.websdk.funcModel;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class LoginResponse {

    @JSONField(name = "status")
    public int status;

    /**
     * Keys here are all lowercase or snake_case ("authcookie", "device_id"), unlike InitResponse's
     * camelCase keys for similar data.
     */
    @JSONField(name = "authcookie")
    public String authCookie;

    @JSONField(name = "agenttype")
    public String agentType;

    @JSONField(name = "business")
    public String business;

    @JSONField(name = "ppuid")
    public String ppuid;

    @JSONField(name = "device_id")
    public String deviceId;

    @JSONField(name = "device_name")
    public String deviceName;

    @JSONField(name = "fields")
    public String fields;

    @JSONField(name = "ptid")
    public String ptId;

    /**
     * Needs a status from LoginStatus, such as SUCC (1) or FAIL (-1).
     */
    public LoginResponse(@LoginStatus int status) {
        this.status = status;
    }

    @Override
    public String toString() {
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
