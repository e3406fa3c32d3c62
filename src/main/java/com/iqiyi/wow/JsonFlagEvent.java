/*
 * Event with a JSONObject payload plus a flag and a timestamp field.
 */
package com.iqiyi.wow;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.BaseEvent;

public class JsonFlagEvent extends BaseEvent<JSONObject> {
    public boolean flag;
    public long timestamp;
}
