/*
 * Sends GET requests without waiting for the reply, through one OkHttpClient per instance whose
 * calls run on that instance's own fixed thread pool. Responses and network failures reach only
 * the caller's Callback, on a pool thread. send swallows IOException from doSend, and a null url
 * sends nothing, so in that case the callback is never called.
 */
package com.iqiyi.wow;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpUploader {
    private static final String TAG = "aso";

    private static int maxIdleConnections = 10;
    private static int timeoutSeconds = 30;
    private final OkHttpClient client;
    private ThreadPoolExecutor executor;
    private Dispatcher dispatcher;

    public HttpUploader() {
        // Keeps at most 10 idle connections, each for up to 30 seconds.
        final ConnectionPool connectionPool = new ConnectionPool(maxIdleConnections, 30, TimeUnit.SECONDS);
        // For example, 4 processors give 4 * 2 + 1 = 9 threads.
        int poolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
        PushLogger.debug("core thread pool size is " + poolSize);
        // The cast holds because newFixedThreadPool returns a ThreadPoolExecutor.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(poolSize);
        /** set keep alive time 20s **/
        executor.setKeepAliveTime(20, TimeUnit.SECONDS);
        /** allow core thread time out **/
        executor.allowCoreThreadTimeOut(true);
        dispatcher = new Dispatcher(executor);
        client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .connectionPool(connectionPool)
                .retryOnConnectionFailure(true)
                .dispatcher(dispatcher)
                .build();
    }

    public void send(Context context, String url, Callback callback){
        try {
            doSend(context, url, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * OkHttp's Request.Builder.url rejects a malformed or non-HTTP(S) url with
     * IllegalArgumentException, which is not caught by send.
     */
    protected void doSend(Context context, String url, Callback callback) throws IOException {
        Request.Builder builder = new Request.Builder();
        if(url == null){
            return;
        }
        PushLogger.debug( "start request : " + url);
        builder.url(url);
        client.newCall(builder.build()).enqueue(callback);
    }
}
