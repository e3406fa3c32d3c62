/*
 * Converts a React ReadableMap into an org.json JSONObject by walking its keys and copying each
 * value according to the bridge type it reports.
 */
package com.velreren.qyreact.utils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the maps that JavaScript passes into JSON.
 */
public class ReactJsonUtil {

    public static JSONObject convertMapToJson(ReadableMap map) throws JSONException {
        JSONObject object = new JSONObject();
        ReadableMapKeySetIterator iterator = map.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (map.getType(key)) {
                case Null:
                    object.put(key, JSONObject.NULL);
                    break;
                case Boolean:
                    object.put(key, map.getBoolean(key));
                    break;
                case Number:
                    // Every number crosses the bridge as a double, so a 3 from JavaScript is
                    // stored as 3.0.
                    object.put(key, map.getDouble(key));
                    break;
                case String:
                    object.put(key, map.getString(key));
                    break;
                case Map:
                    // Nested maps are converted by recursion. Arrays instead go through
                    // toArrayList and the JSONArray constructor, so this method never walks the
                    // maps held inside an array.
                    object.put(key, convertMapToJson(map.getMap(key)));
                    break;
                case Array:
                    object.put(key, new JSONArray(map.getArray(key).toArrayList()));
                    break;
            }
        }
        return object;
    }
}
