/*
 * Holds one banner ad event: a status code, an error reason, and JSON details for show, click and
 * close. It is a plain mutable bean with a no-argument constructor and a getter and setter for
 * each field.
 */
package com.iqiyi.ads.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

import org.json.JSONObject;

@Keep
public class BannerBean implements Serializable {
    /**
     * 点击信息
     */
    JSONObject clickInfo;

    /**
     * 关闭信息
     */
    JSONObject closeInfo;

    /**
     * 状态
     */
    int code;

    /**
     * 错误语
     */
    String reason;

    /**
     * 展示信息
     */
    JSONObject showInfo;

    /**
     * Fields start as null and code as 0, which matches none of the banner codes 200 to 205.
     */
    public BannerBean() {

    }

    public JSONObject getClickInfo() {
        return clickInfo;
    }

    public JSONObject getCloseInfo() {
        return closeInfo;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public JSONObject getShowInfo() {
        return showInfo;
    }

    public void setClickInfo(JSONObject clickInfo) {
        this.clickInfo = clickInfo;
    }

    public void setCloseInfo(JSONObject closeInfo) {
        this.closeInfo = closeInfo;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setShowInfo(JSONObject showInfo) {
        this.showInfo = showInfo;
    }
}
