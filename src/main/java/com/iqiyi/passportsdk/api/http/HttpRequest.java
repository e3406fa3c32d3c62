package com.iqiyi.passportsdk.api.http;

import org.json.JSONObject;

import java.util.Map;

/** A request that a caller asks the passport to send for it: the path, the form and who gets the answer's data. */
public class HttpRequest {
    public final String path;
    public final Map<String, String> params;
    public final HttpCallback<JSONObject> callback;

    public HttpRequest(String path, Map<String, String> params, HttpCallback<JSONObject> callback) {
        this.path = path;
        this.params = params;
        this.callback = callback;
    }
}
