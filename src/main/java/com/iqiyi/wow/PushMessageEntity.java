/*
 * Wraps one vendor push payload, read from a JSON string or object into a message id, channel,
 * timestamp and group. Both constructors end in parseObject. Empty, malformed or missing input
 * leaves the defaults (empty strings, 0 and -1) in place instead of throwing.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外部推送的信息
 * 使用这个封装推送的数据格式
 */
public class PushMessageEntity {
    /**
     * The defaults stand for absent fields; a group of -1 means the payload had no g key.
     */
    private String messageId = "";
    private String channel = "";
    private long timestamp = 0;
    private int group = -1;

    public PushMessageEntity(String json) {
        parseJson(json);
    }

    public PushMessageEntity(JSONObject jsonObject) {
        parseObject(jsonObject);
    }

    private void parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // JSON and other exceptions are both logged and swallowed, so a bad payload yields an
        // entity that keeps its default values.
        try {
            JSONObject jsonObject = new JSONObject(json);
            parseObject(jsonObject);
        } catch (JSONException e) {
            PushDebugLog.log("PushMessageEntity", "parsePushMessage e = " + e);
            e.printStackTrace();
        } catch (Exception e) {
            PushDebugLog.log("PushMessageEntity", "parsePushMessage e = " + e);
            e.printStackTrace();
        }
    }

    private void parseObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        try {
            // Short payload keys map to fields: id to messageId, fc to channel, t to timestamp and
            // g to group. Each missing key falls back to the same default as the field
            // initializer.
            messageId = jsonObject.optString("id", "");
            channel = jsonObject.optString("fc", "");
            timestamp = jsonObject.optLong("t", 0);
            group = jsonObject.optInt("g", -1);
            PushDebugLog.log("PushMessageEntity", "parsePushMessage result = " + this);
        } catch (Exception e) {
            PushDebugLog.log("PushMessageEntity", "parsePushMessage e = " + e);
            e.printStackTrace();
        }

    }

    public String getMessageId() {
        return messageId;
    }

    @Override
    public String toString() {
        return " id = " + messageId + " fc = " + channel + " g = " + group + " t = " + timestamp;
    }
}
