package com.iqiyi.debugdog.debug;

import android.support.annotation.Keep;

import com.iqiyi.wow.JsonField;

import java.io.Serializable;

/**
 * 一次 任务 对应的entity
 */
@Keep
public class DebugTaskEntity implements Serializable {

    /**
     * The JsonField name, not the Java field name, is the JSON key.
     */
    @JsonField(name = "id")
    public long id;

    @JsonField(name = "msg")
    public String msg;

    /**
     * Has no JsonField mapping, unlike id and msg.
     */
    public Object data;

    @Override
    public String toString() {
        return "DebugTaskEntity{" +
                "id=" + id +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
