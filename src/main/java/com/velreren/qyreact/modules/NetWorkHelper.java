/*
 * Flattens a request's parameters, given as JSON or as a map, into string query values and sends
 * the request through the network library's builder. The builder's callback settles the given
 * promise: on success it resolves with the body text, and on failure it rejects with the code
 * "request fail". The JSON overload copies its keys into a map and hands off to the map overload,
 * which does the sending.
 */
package com.velreren.qyreact.modules;

import com.facebook.react.bridge.Promise;

import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends the React pages' requests through the app's network library and settles their promise
 * with the answer's text, or rejects it with the failure.
 */
public class NetWorkHelper {

    /**
     * A missing key and a null value both give defaultValue; any other value gives its
     * String.valueOf text, so the number 3 becomes "3".
     */
    public static String getOrDefault(Map<String, ?> map, String key, String defaultValue) {
        Object value = map.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static void request(String url, JSONObject params, Map<String, String> headers, Promise promise, Request.Method method) {
        Map<String, Object> map = new HashMap<>();
        // JSONObject.opt returns JSONObject.NULL for an explicit null, not a Java null, so such a
        // key is passed on as that object.
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, params.opt(key));
        }
        request(url, map, headers, promise, method);
    }

    public static void request(String url, Map<String, ?> params, Map<String, String> headers, final Promise promise, Request.Method method) {
        Map<String, String> query = new HashMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Each value goes through getOrDefault, so a null map value is sent as an empty
            // string.
            query.put(entry.getKey(), getOrDefault(params, entry.getKey(), ""));
        }
        Request.Builder<String> builder = new Request.Builder<String>().url(url).method(method).setParams(query);
        if (headers != null) {
            builder.setHeaders(headers);
        }
        builder.build(String.class).sendRequest(new IHttpCallback<String>() {
            @Override
            public void onResponse(String result) {
                // A null promise still lets the request go out; only the settling step is skipped.
                if (promise != null) {
                    promise.resolve(result);
                }
            }

            @Override
            public void onErrorResponse(HttpException e) {
                if (promise != null) {
                    promise.reject("request fail", e);
                }
            }
        });
    }
}
