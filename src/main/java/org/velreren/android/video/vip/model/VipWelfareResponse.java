/*
 * Serializable envelope holding a response code, a message and a VipWelfareData payload, with
 * getters and chaining setters. The code is kept as a plain string and is not checked here.
 */
package org.velreren.android.video.vip.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class VipWelfareResponse implements Serializable {

    String code;
    String msg;
    /**
     * Null until set.
     */
    VipWelfareData data;

    public String getCode() {
        return code;
    }

    public VipWelfareData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public VipWelfareResponse setCode(String code) {
        this.code = code;
        return this;
    }

    public VipWelfareResponse setData(VipWelfareData data) {
        this.data = data;
        return this;
    }

    public VipWelfareResponse setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
