package com.iqiyi.datasource.network.api;

/**
 * The app's API settings that views share: the source type that follow requests are tagged with,
 * so that their answers find the view that asked.
 */
public class ApiConfigHolder {
    /** The app's own source type (1); other embedders of the follow views would set another. */
    static final int APP_SOURCE_TYPE = 1;

    private static final ApiConfigHolder INSTANCE = new ApiConfigHolder();

    public static ApiConfigHolder getInstance() {
        return INSTANCE;
    }

    public int getSourceType() {
        return APP_SOURCE_TYPE;
    }
}
