package com.iqiyi.wow;

import android.content.Context;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * The app's HTTP clients. Each API host gets one NetworkClient (with an HTTP cache in the
 * ServiceFactory's folder when asked), whose Retrofit reads the JSON
 * answers with fastjson and gives them through RxCallAdapterFactory; the shared clients serve
 * plain downloads (default), images (alt, its own connection pool) and senders that want a client
 * of their own (buildNewClient).
 */
public class NetworkClient {
    private static final long TIMEOUT_SECONDS = 15;
    private static final long CACHE_BYTES = 10L * 1024 * 1024;

    private static OkHttpClient defaultClient;
    private static OkHttpClient altClient;

    private final Retrofit retrofit;

    /**
     * Called by NetworkApi before it makes any client: without a service cache folder set at start,
     * the clients cache in the app's cache directory.
     */
    public static void initInterceptors(Context context) {
        if (ServiceFactory.getInstance().getCacheDir() == null) {
            ServiceFactory.getInstance().initCache(context.getApplicationContext().getCacheDir());
        }
    }

    public NetworkClient(String baseUrl, boolean cacheEnabled, boolean retry) {
        this(baseUrl, cacheEnabled, retry, 2);
    }

    /**
     * @param version the API version that the host's RxHost names (2 unless set); the app's
     *                hosts serve every version alike
     */
    public NetworkClient(String baseUrl, boolean cacheEnabled, boolean retry, int version) {
        OkHttpClient.Builder builder = newBuilder().retryOnConnectionFailure(retry);
        File cacheDir = ServiceFactory.getInstance().getCacheDir();
        if (cacheEnabled && cacheDir != null) {
            builder.cache(new Cache(new File(cacheDir, "api_" + Math.abs(baseUrl.hashCode())), CACHE_BYTES));
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    private static OkHttpClient.Builder newBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    public static synchronized OkHttpClient getDefaultClient() {
        if (defaultClient == null) {
            defaultClient = newBuilder().build();
        }
        return defaultClient;
    }

    public static synchronized OkHttpClient getAltClient() {
        if (altClient == null) {
            altClient = newBuilder().build();
        }
        return altClient;
    }

    public static OkHttpClient buildNewClient() {
        return newBuilder().build();
    }
}
