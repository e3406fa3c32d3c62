package com.iqiyi.webcontainer.conf;

/** The web container's switches: whether a page may be fetched ahead of its load. */
public class WebConfig {
    private static final WebConfig INSTANCE = new WebConfig();

    public boolean preloadEnabled;

    public static WebConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }
}
