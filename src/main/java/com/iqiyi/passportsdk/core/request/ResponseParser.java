package com.iqiyi.passportsdk.core.request;

import org.json.JSONObject;

/** Reads a passport request's JSON answer into what its caller wants. */
public interface ResponseParser<T> {
    T parse(JSONObject json);
}
