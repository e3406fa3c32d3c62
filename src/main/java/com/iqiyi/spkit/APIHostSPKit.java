package com.iqiyi.spkit;

import android.content.Context;

/**
 * The host settings ("qytt_api_host", the file that ApiHostConfig reads): "debug_env" picks the
 * server environment, "ip_address" the host:port of the custom one (environment 4).
 */
public class APIHostSPKit extends SharedPrefsKit {

    private static final APIHostSPKit INSTANCE = new APIHostSPKit();

    private APIHostSPKit() {
        super("qytt_api_host");
    }

    public static void init(Context context) {
        INSTANCE.attach(context);
    }

    public static APIHostSPKit getInstance() {
        return INSTANCE;
    }
}
