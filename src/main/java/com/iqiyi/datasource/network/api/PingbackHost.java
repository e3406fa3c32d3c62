package com.iqiyi.datasource.network.api;

import android.content.Context;

import com.iqiyi.wow.ApiHostConfig;

/**
 * Where the pingback senders post: one path each under the API host that the host setting picks
 * (ApiHostConfig), read once at init.
 */
public class PingbackHost {

    public static class Endpoints {
        public final String clickHost;
        public final String pingbackHost;
        public final String reflectHost;
        public final String clickTrackHost;

        Endpoints(String base) {
            clickHost = base + "/pingback/click";
            pingbackHost = base + "/pingback/show";
            reflectHost = base + "/pingback/reflect";
            clickTrackHost = base + "/pingback/clicktrack";
        }
    }

    private static Endpoints endpoints;

    public static void init(Context context) {
        endpoints = new Endpoints(ApiHostConfig.getConfig().apiHost);
    }

    public static Endpoints getEndpoints() {
        if (endpoints == null) {
            throw new IllegalStateException("PingbackHost.init(context) first");
        }
        return endpoints;
    }
}
