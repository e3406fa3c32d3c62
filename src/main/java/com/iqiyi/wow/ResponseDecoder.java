package com.iqiyi.wow;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/** Reads a response body as a JSON object. */
public class ResponseDecoder {

    /** The body as JSON in the given charset, or null when it is missing or no JSON object. */
    public static JSONObject decodeJson(byte[] data, String charset) throws UnsupportedEncodingException {
        if (data == null) {
            return null;
        }
        try {
            return new JSONObject(new String(data, charset));
        } catch (JSONException e) {
            return null;
        }
    }
}
