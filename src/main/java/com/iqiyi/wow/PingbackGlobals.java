/*
 * Static registry that init fills once and the rest of the library reads through getters. It keeps
 * the application context, the senders and param provider passed in, and a ViewPingbackHelper it
 * creates itself. The cache store is the exception: getCacheStore creates it lazily on first use
 * from the stored context. init must therefore run before any getter, and before getCacheStore in
 * particular.
 */
package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.pingbackapi.pingback.params.PingbackParamProvider;

/**
 * 全局持有基于View的参数工具、各类Sender及缓存实例。
 */
public class PingbackGlobals
{
    static Context appContext;
    private static PingbackCacheStore cacheStore;


    private static ClickPingbackSender clickSender;
    private static ReflectPingbackSender reflectSender;
    private static ViewPingbackHelper paramHelper;
    private static PingBackSender configProvider;
    private static PingbackParamProvider paramProvider;
    private static PingbackHostSender pingSender;

    private static ClickTrackSender trackSender;


    public static ClickPingbackSender getClickSender()
    {
        return clickSender;
    }

    public static void init(Context context, PingbackParamProvider paramProvider, PingBackSender configProvider,
                            ClickPingbackSender clickSender, PingbackHostSender pbSender,
                            ReflectPingbackSender sender, ClickTrackSender trackSender)
    {
        // Storing the application context rather than the given one lets it outlive any activity
        // passed in. getCacheStore uses it to find the cache directory.
        appContext = context.getApplicationContext();
        PingbackGlobals.configProvider = configProvider;
        // A new helper is created on every init call and replaces the previous one.
        paramHelper = new ViewPingbackHelper();

        reflectSender = sender;
        PingbackGlobals.clickSender = clickSender;
        PingbackGlobals.trackSender = trackSender;
        PingbackGlobals.pingSender = pbSender;
        PingbackGlobals.paramProvider = paramProvider;
    }


    public static PingbackHostSender getPingSender() {
        return pingSender;
    }

    public static ReflectPingbackSender getReflectSender()
    {
        return reflectSender;
    }
    public static ClickTrackSender getTrackSender()
    {
        return trackSender;
    }

    public static ViewPingbackHelper getParamHelper()
    {
        return paramHelper;
    }

    public static PingbackParamProvider getParamProvider() {
        return paramProvider;
    }

    /**
     * Opens the disk-backed cache in the app's cache directory on first use.
     */
    public static synchronized PingbackCacheStore getCacheStore()
    {
        // Synchronized so that concurrent first calls open a single store. Before init, appContext
        // is null and this line throws a NullPointerException.
        if (cacheStore == null)
            cacheStore = new PingbackCacheStore(appContext.getCacheDir());
        return cacheStore;
    }
}
