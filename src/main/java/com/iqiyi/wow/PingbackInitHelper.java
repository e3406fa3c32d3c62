/*
 * Sets up pingback reporting with defaults in one call. It builds an error callback that forwards
 * to SimpleExceptionReporter, stores a default report URL and parameter providers in
 * PingbackConfig, substitutes a default PingbackContext when none is given, and then runs
 * PingbackManagerInitializer with the default sender and interceptor.
 */
package com.iqiyi.wow;

import android.content.Context;

/**
 * 方便快速初始化
 */

public class PingbackInitHelper {

    /**
     * 使用默认初始化方式初始化Pingback，你也可以按自己方式进行初始化
     * {@link #initializeWith(Context, PingbackContext)}
     */
    public static void initialize(Context context) {
        initializeWith(context, null);
    }

    /**
     * 使用自定义 PingbackContext 初始化Pingback
     * @param context 请传入application context。
     * @param pingbackContext 提供获取基础参数的方法接口，如果传null，会使用默认的实现
     */
    public static void initializeWith(Context context, PingbackContext pingbackContext) {
        // Forwards each error as a report with level 2, the given category, track as a proportion
        // out of 100, the message, and the throwable with its upload flag.
        ErrorCallback callback = new ErrorCallback() {
            @Override
            public void onError(String category, String errorMsg, Throwable throwable, boolean uploadEnable,
                                        int track) {
                SimpleExceptionReporter.getInstance().newReport("analytics").setLevel(2).setCategory(category)
                        .setProportion(track, 100).setMessage(errorMsg).setThrowable(throwable, uploadEnable).send();
            }
        };

        // One provider instance serves as the default and for both registered paths below.
        DefaultCommonParams params = new DefaultCommonParams(); // 你可以自定义一个CommonParamsProvider

        PingbackConfig config = PingbackConfig.getInstance();
        // 设置上报网址
        String customPingbackUrl = "http://msg.analytics.example/v5/alt/act";
        config.setDefaultUrl(customPingbackUrl);
        config.setDefaultParamsProvider(params);
        // Used only for pingbacks that call setNeedsCommonParams(true), as read in
        // Pingback.applyDefaults.
        config.setGlobalParamsProvider(new DefaultPingbackUrls());
        // 为一些特定的URL设置通用参数
        config.registerParamsProvider("/v5/alt/act", params);
        config.registerParamsProvider("/v5/mbd/act", params);

        if (pingbackContext == null) {
            pingbackContext = new DefaultPingbackContext();
        }

        // Any exception from initialize, including the already-initialized error on a repeat call,
        // is logged and swallowed here.
        try {
            new PingbackManagerInitializer(context)
                    // 设置拿取各种数据的上下文
                    .setPingbackContext(pingbackContext)
                    // 设置发送器
                    .setSender(new DefaultPingbackSender())
                    // 设置调试模式
                    .setDebugMode(AppLogger.isDebug())
                    // 设置拦截器
                    .addInterceptor(new DefaultPingbackInterceptor())
                    // 设置错误回调
                    .setErrorCallback(callback)
                    // 初始化
                    .initialize();
        } catch (Exception e) {
            AppLogger.error("PingbackInitHelper", e);
        }
    }

}
