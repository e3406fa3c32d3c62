package com.iqiyi.passportsdk.http;

import java.util.TreeMap;

/** The host app's own parameters that go with each passport request (action 240). */
public class HttpParamsHolder {
    private static TreeMap<String, String> params = new TreeMap<>();

    public static synchronized void setParams(TreeMap<String, String> hostParams) {
        params = hostParams == null ? new TreeMap<String, String>() : new TreeMap<>(hostParams);
    }

    static synchronized TreeMap<String, String> getParams() {
        return new TreeMap<>(params);
    }
}
