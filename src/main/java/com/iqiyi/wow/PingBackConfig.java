package com.iqiyi.wow;

import okhttp3.OkHttpClient;

/**
 * What the pingback sender sends with: the HTTP client of its own that the app builds for it.
 */
public class PingBackConfig {
    private final OkHttpClient httpClient;

    public PingBackConfig(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }
}
