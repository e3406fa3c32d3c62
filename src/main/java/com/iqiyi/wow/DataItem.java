/*
 * Content item without text that carries an arbitrary data object and an integer code.
 */
package com.iqiyi.wow;

public class DataItem extends ContentItem {
    Object data;
    int code;

    public Object getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    protected DataItem() {
        super(null);
    }
}
