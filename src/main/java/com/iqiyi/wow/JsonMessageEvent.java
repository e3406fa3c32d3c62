/*
 * Event with a JSONObject payload plus a success flag and a message string.
 */
package com.iqiyi.wow;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.BaseEvent;

public class JsonMessageEvent extends BaseEvent<JSONObject> {
    public boolean success;
    public String message;
}
