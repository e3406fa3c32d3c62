/*
 * Lazily created singleton that hands out Retrofit service proxies and the NetworkClients behind
 * them. setContext must run before the first getInstance call, which throws otherwise. Each
 * service interface is built once per class by one of two ApiClient factories, async or sync.
 * These factories call back into createRetrofit to get a Retrofit from a NetworkClient that is
 * cached per base URL.
 */
package com.iqiyi.wow;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Retrofit;

/**
 * 提供网络客户端,提供获取retrofit的方式
 */
public class NetworkApi implements RetrofitFactory {

    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built instance to other threads.
     */
    private static volatile NetworkApi instance;

    static Context appContext;

    /**
     * Holds one NetworkClient per base URL string, and obtainClient and getClient share it.
     */
    Map<String, NetworkClient> clients = new HashMap<>();
    boolean cacheEnabled = true;

    ApiClient asyncFactory;
    ApiClient syncFactory;

    Map<Class, Object> asyncServices;
    Map<Class, Object> syncServices;

    AtomicInteger sequence = new AtomicInteger(1);

    private NetworkApi() {

        asyncServices = new HashMap<>();
        syncServices = new HashMap<>();

        asyncFactory = new ApiClient();
        syncFactory = new ApiClient();

        // Only the sync factory gets this executor; the async factory keeps its default.
        syncFactory.setExecutor(new PlaceholderInvoker());

        // This runs with the context stored by setContext, which getInstance has already checked
        // is non-null.
        NetworkClient.initInterceptors(appContext);
    }

    public static NetworkApi getInstance() {

        if (instance == null) {
            synchronized (NetworkApi.class) {
                if (instance == null) {
                    if (appContext == null)
                        throw new IllegalStateException("please init NetworkApi first !!");

                    instance = new NetworkApi();
                }
            }
        }

        return instance;
    }

    public static void setContext(Context context) {
        if (context != null) {
            // Storing the application context keeps the static field from holding on to the
            // component that was passed in.
            appContext = context.getApplicationContext();
        }
    }

    private NetworkClient obtainClient(String baseUrl, int type) {

        // An existing client for the URL is returned as it is, even when type differs from the one
        // it was built with.
        NetworkClient client = clients.get(baseUrl);

        if (client == null) {
            client = new NetworkClient(baseUrl, cacheEnabled, true, type);
            clients.put(baseUrl, client);
        }

        return client;
    }

    @SuppressWarnings("unused")
    public static <T> T syncServiceOf(Class<T> cls) {
        return getInstance().createSyncService(cls);
    }

    public static <T> T asyncServiceOf(Class<T> cls) {
        return getInstance().createAsyncService(cls);
    }

    public NetworkClient getClient(String baseUrl) {

        NetworkClient client = clients.get(baseUrl);

        if (client == null) {
            // Unlike obtainClient, this builds the client without a type argument.
            client = new NetworkClient(baseUrl, cacheEnabled, true);
            clients.put(baseUrl, client);
        }

        return client;
    }

    synchronized <T> T createAsyncService(Class<T> serviceClass) {

        // A service is built on its first request and reused after that; the method is
        // synchronized so that two threads cannot build it twice.
        if (asyncServices.get(serviceClass) == null) {
            T service = asyncFactory.create(this, serviceClass);
            asyncServices.put(serviceClass, service);
        }

        //noinspection unchecked
        return (T) asyncServices.get(serviceClass);
    }

    @Override
    public Retrofit createRetrofit(String suffix, int tag) {
        return obtainClient(suffix, tag).getRetrofit();
    }

    public int nextSequence() {
        // Returns 1, 2, 3 and so on, because getAndAdd returns the value it held before adding.
        return sequence.getAndAdd(1);
    }

    synchronized <T> T createSyncService(Class<T> serviceClass) {

        if (syncServices.get(serviceClass) == null) {
            T service = syncFactory.create(this, serviceClass);
            syncServices.put(serviceClass, service);
        }

        //noinspection unchecked
        return (T) syncServices.get(serviceClass);
    }
}
