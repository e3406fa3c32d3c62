package com.iqiyi.paopao.tool.uitls;

import org.json.JSONObject;

/**
 * Reads typed values from JSON, falling back to a default when the object is null or the key is
 * missing or of another type.
 */
public class JsonUtils {

    public static double optDouble(JSONObject json, String key, double defValue) {
        return json == null ? defValue : json.optDouble(key, defValue);
    }

    public static boolean optBoolean(JSONObject json, String key, boolean defValue) {
        return json == null ? defValue : json.optBoolean(key, defValue);
    }
}
