package com.iqiyi.passportsdk.utils;

import org.json.JSONObject;

/**
 * Reads fields of a JSON object that may be missing: a null object or an absent key gives "",
 * 0 or null.
 */
public class JsonUtils {

    public static String readString(JSONObject object, String key) {
        return object == null ? "" : object.optString(key, "");
    }

    public static int readInt(JSONObject object, String key) {
        return object == null ? 0 : object.optInt(key);
    }

    public static JSONObject readObject(JSONObject object, String key) {
        return object == null ? null : object.optJSONObject(key);
    }
}
