package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

/**
 * An answer of the upload servers: its code ("A00000" when it succeeded), message and data.
 */
@Keep
public class BaseUploadDataBean<T> {
    public String code;
    public String msg;
    public T data;

    /** Whether the request succeeded; by default, when the code is "A00000". */
    public boolean _success() {
        return "A00000".equals(code);
    }
}
