package com.iqiyi.debugdog.debug;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 一次 任务 对应的entity
 */
@Keep
public class DebugTaskEntity implements Serializable {

    /**
     * The JSONField name, not the Java field name, is the JSON key.
     */
    @JSONField(name = "id")
    public long id;

    @JSONField(name = "msg")
    public String msg;

    /**
     * Has no JSONField mapping, unlike id and msg.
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
