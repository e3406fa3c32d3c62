/*
 * Holds several host sets for pages, API calls, uploads and sharing, keyed by an environment
 * number, and picks one per call. The static block builds every set once at class load. getConfig
 * then rereads the debug_env preference and returns the matching set, falling back to key 1 for
 * unknown keys, so switching environments needs only a preference write.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.SharedPreferences;

import com.iqiyi.App;

import java.util.HashMap;

public class ApiHostConfig {
    //api地址配置
    public static class HostConfig {

        public String pageHost = "";
        public String apiHost = "";
        public String imageUploadHost = "";
        public String secureUploadHost = "";

        public String shareHost = "";

        public String videoUploadHost = "";
    }

    /**
     * Environment key read by getConfig. loadDebugEnv overwrites it on every getConfig call, so
     * this initial value only matters before the first call.
     */
    static int debugEnv = 1;

    /**
     * Keys 0 to 4 hold the beta, online, dev, staging and custom sets. Each is built once here,
     * and getConfig hands out that same object every time.
     */
    private static HashMap<Integer, HostConfig> configs = new HashMap<>();
    static  {
        configs.put(0,betaConfig());
        configs.put(1,onlineConfig());
        configs.put(2, devConfig());
        configs.put(4, customConfig());
        configs.put(3, stagingConfig());
    }

    /**
     * Beta set with only apiHost replaced.
     */
    static HostConfig stagingConfig() {
        HostConfig config = betaConfig();
        config.apiHost = "http://10.153.202.140:8080";
        return config;
    }

    static HostConfig betaConfig() {
        HostConfig config = new HostConfig();
        config.apiHost = "http://beta1.portal.example";
        config.imageUploadHost = "http://10.110.22.78";
        config.secureUploadHost = "https://secupload.example";

        config.pageHost = "http://10.153.138.2:8080";

        config.shareHost = "http://beta3.portal.example";

        config.videoUploadHost = "http://10.110.22.78";
        return config;
    }

    static HostConfig onlineConfig() {
        HostConfig config = new HostConfig();
        config.apiHost = "http://portal.example";
        config.imageUploadHost = "http://secupload.example";
        config.secureUploadHost = "https://secupload.example";

        config.pageHost = "http://portal.example";
        config.shareHost = "http://portal.example";
        config.videoUploadHost = "http://upload.example";
        return config;
    }

    /**
     * Online set with only apiHost replaced.
     */
    static HostConfig devConfig() {
        HostConfig config = onlineConfig();
        config.apiHost = "http://10.153.135.109";
        return config;
    }

    /**
     * Beta set whose apiHost comes from the ip_address preference, with a built-in fallback when
     * it is unset. The preference is read only when the static block runs.
     */
    static HostConfig customConfig() {
        HostConfig config = betaConfig();

        SharedPreferences preferences = App.get().getSharedPreferences("qytt_api_host",0);

        config.apiHost = "http://" + preferences.getString("ip_address", "10.153.138.4:8080");
        return  config;
    }

    public static HostConfig getConfig() {
        loadDebugEnv();
        // A debug_env of 7 has no entry, so configs.get returns null and the key-1 set is returned
        // instead.
        HostConfig findOne = configs.get(debugEnv);
        if (findOne != null) {
            return findOne;
        }
        return configs.get(1);
    }

    public static void loadDebugEnv() {
        SharedPreferences preferences = App.get().getSharedPreferences("qytt_api_host", Context.MODE_PRIVATE);
        if (preferences != null) {
            debugEnv = preferences.getInt("debug_env",1);
        }
    }
}
