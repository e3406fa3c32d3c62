package com.iqiyi.wow;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call through the app's log: at BASIC its method and URL, then its status code and how
 * long it took. NONE, the default, logs nothing.
 */
public class LogInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC
    }

    static final String TAG = "LogInterceptor";

    private Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        LevelLogger.debug(TAG, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        LevelLogger.debug(TAG, "<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000 + "ms)");
        return response;
    }
}
