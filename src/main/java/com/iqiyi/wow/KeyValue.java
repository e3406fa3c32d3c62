package com.iqiyi.wow;

/**
 * A column name and the value it is set to or compared with.
 */
public class KeyValue {
    public final String key;
    public final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
