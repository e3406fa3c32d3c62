package com.iqiyi.passportsdk.config;

/**
 * Holds the passport's look; the host may replace it, else the defaults serve.
 */
public class PsdkConfigProvider {
    private static final PsdkConfigProvider INSTANCE = new PsdkConfigProvider();

    private volatile PsdkConfig config = new PsdkConfig();

    public static PsdkConfigProvider getInstance() {
        return INSTANCE;
    }

    public PsdkConfig getConfig() {
        return config;
    }

    public void setConfig(PsdkConfig config) {
        this.config = config != null ? config : new PsdkConfig();
    }
}
