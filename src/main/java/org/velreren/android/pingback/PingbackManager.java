package org.velreren.android.pingback;

import android.content.Context;
import android.content.SharedPreferences;

import org.velreren.android.pingback.internal.global.GlobalVariableProvider;
import org.velreren.android.pingback.params.PingbackCommonParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where pingbacks go and what they carry: the default collector url, the common parameters by
 * url, and the collector that the app's host setting points at instead.
 */
public class PingbackManager {

    private static final PingbackManager INSTANCE = new PingbackManager();

    private volatile String defaultUrl = "http://msg.qy.net/act";
    private volatile PingbackCommonParams defaultCommonParams;
    private final Map<String, PingbackCommonParams> commonParams = new ConcurrentHashMap<>();

    public static PingbackManager getInstance() {
        return INSTANCE;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public PingbackCommonParams getDefaultCommonParams() {
        return defaultCommonParams;
    }

    /**
     * The common parameters registered for the url's path, else the default ones.
     */
    public PingbackCommonParams getCommonParams(String url) {
        String path = url == null ? "" : url.split("\\?", 2)[0];
        PingbackCommonParams params = commonParams.get(path);
        return params != null ? params : defaultCommonParams;
    }

    public void setCommonParams(String url, PingbackCommonParams params) {
        commonParams.put(url, params);
    }

    /**
     * The collector that replaces the pingback urls' hosts: set when the app's host setting
     * ("qytt_api_host", debug_env 4) names a server of its own; null otherwise.
     */
    String getReplacementDomain() {
        Context context = GlobalVariableProvider.getInternalContext();
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("qytt_api_host", Context.MODE_PRIVATE);
        String address = prefs.getString("ip_address", null);
        if (prefs.getInt("debug_env", 0) != 4 || address == null || address.isEmpty()) {
            return null;
        }
        return "http://" + address + "/pingback";
    }
}
