/*
 * create reads an interface's Host annotation, makes its host provider, asks that provider for the
 * base URL of the host key, and returns Retrofit's proxy for the interface. Every proxy shares one
 * OkHttpClient, and interfaces that resolve to the same URL share a cached Retrofit.
 */
package com.iqiyi.datasource.network.api;

import com.iqiyi.lib.network.rxmethod.HostProvider;
import com.iqiyi.lib.network.rxmethod.annotations.Host;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit service of an API interface, at the base URL that the interface's
 * {@link Host} names through its host provider. One Retrofit is kept per base URL.
 */
public class ApiFactory {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Map<String, Retrofit> retrofits = new HashMap<>();

    public static <T> T create(Class<T> api) {
        Host host = api.getAnnotation(Host.class);
        if (host == null) {
            throw new IllegalArgumentException(api.getName() + " has no @Host");
        }
        HostProvider provider;
        try {
            // newInstance needs an accessible no-argument constructor on the provider class. A new
            // provider is made on each call to create.
            provider = host.hostProvider().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return retrofit(provider.getHost(host.hostKey())).create(api);
    }

    /**
     * Synchronized because the cache is a plain HashMap used by every caller. Without the lock,
     * two threads could both build a Retrofit for one URL, or corrupt the map.
     */
    private static synchronized Retrofit retrofit(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            // Gson reads the response bodies, and the RxJava2 adapter lets interface methods
            // return Observable. The builder throws if the base URL cannot be parsed.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
