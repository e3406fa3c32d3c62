package com.velreren.baselib.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Null-safe reads and writes of JSON values: a missing object, key or index reads as the default.
 */
public class JsonUtil {

    /** The string under {@code key}, or "" when there is none. */
    public static String readString(JSONObject obj, String key) {
        return obj == null || key == null ? "" : obj.optString(key, "");
    }

    /** The number under {@code key}, or -1 when there is none (so it never reads as a 0 code). */
    public static int readInt(JSONObject obj, String key) {
        return obj == null || key == null ? -1 : obj.optInt(key, -1);
    }

    public static JSONObject readObj(JSONObject obj, String key) {
        return obj == null || key == null ? null : obj.optJSONObject(key);
    }

    public static JSONObject readObj(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static JSONArray readArray(JSONObject obj, String key) {
        return obj == null || key == null ? null : obj.optJSONArray(key);
    }

    /** Puts the value under the key; a null object or key changes nothing. */
    public static void putJson(JSONObject obj, String key, Object value) {
        if (obj == null || key == null) {
            return;
        }
        try {
            obj.put(key, value);
        } catch (JSONException ignored) {
            // a non-finite number cannot be put; the key stays as it was
        }
    }

    /** An object of keys.get(i) to values.get(i), for as many pairs as both lists hold. */
    public static JSONObject createJsonWithAfferentValue(List<String> keys, List<Object> values) {
        JSONObject obj = new JSONObject();
        if (keys == null || values == null) {
            return obj;
        }
        for (int i = 0; i < keys.size() && i < values.size(); i++) {
            putJson(obj, keys.get(i), values.get(i));
        }
        return obj;
    }
}
