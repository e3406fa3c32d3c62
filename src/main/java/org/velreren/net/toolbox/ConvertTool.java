package org.velreren.net.toolbox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Turns a response body into a String or JSON, in the given character set (UTF-8 when none).
 */
public class ConvertTool {

    public static String convertToString(byte[] data, String encoding) {
        if (data == null) {
            return null;
        }
        try {
            return new String(data, encoding == null || encoding.isEmpty() ? "UTF-8" : encoding);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    /** Null when the body is not a JSON object. */
    public static JSONObject convertToJSONObject(byte[] data, String encoding) {
        String str = convertToString(data, encoding);
        if (str == null) {
            return null;
        }
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Null when the body is not a JSON array. */
    public static JSONArray convertToJSONArray(byte[] data, String encoding) {
        String str = convertToString(data, encoding);
        if (str == null) {
            return null;
        }
        try {
            return new JSONArray(str);
        } catch (JSONException e) {
            return null;
        }
    }
}
