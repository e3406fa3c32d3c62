package com.iqiyi.jsbridgecore.model;

/**
 * The answer handed back to the page: a result code (CallResponseCode), a message and the data.
 */
public class CallbackParamsResponse {
    public int code = CallResponseCode.SUCC;
    public String msg;
    public Object data;

    public CallbackParamsResponse(String msg, Object data) {
        this.msg = msg;
        this.data = data;
    }
}
