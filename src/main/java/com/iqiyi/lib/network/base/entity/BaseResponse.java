package com.iqiyi.lib.network.base.entity;

import android.support.annotation.Keep;

/**
 * A server answer: its code ("A00000" when it succeeded), its message and its payload.
 */
@Keep
public class BaseResponse<T> {
    public String code;
    public String msg;
    public T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
