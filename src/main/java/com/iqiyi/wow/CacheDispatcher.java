/*
 * Runs a dedicated thread that takes requests from the cache queue, looks each one up in the
 * Cache, and then answers it from cached data, forwards it to the network queue, or posts an error
 * through the ResponseDelivery. Parsing of cache hits is handed to a shared executor, so the loop
 * can keep taking requests while hits are decoded. The cache is initialized on this thread before
 * the first take. The loop stops only after quit(), because an interrupt without the quit flag is
 * ignored.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

/**
 * 专门用于处理缓存的线程, 流程如下
 * 1.收到缓存命令后,如果当前缓存中未命中
 *  a.如果缓存的模式是{@link VolleyRequest.CacheMode#ONLY_CACHE},则推送失败;
 *  b.否则推送到网络队列进行处理
 * 2.如果当前缓存中命中了,
 *  a.如果NetworkConfig配置了全局过期,且当前缓存的服务器时间早于全局过期时间,则删除当前缓存:
 *      ONLY_CACHE则推送失败,否则推送到网络队列
 *  b.判断缓存是否过期了
 *      1.如果没有过期,则直接解析并回调
 *      2.如果过期了:
 *          a.如果是ONLY_CACHE,则直接进行解析并回调;
 *          b.否则判断是否有网络,有网络则将请求放入网络队列,无网络则直接尝试解析并回调
 */
public class CacheDispatcher extends Thread{

    private final BlockingQueue<VolleyRequest<?>> cacheQueue;
    private final BlockingQueue<VolleyRequest<?>> networkQueue;

    private final Cache cache;
    private final ResponseDelivery delivery;

    /**
     * Volatile so the dispatcher thread sees the flag set by quit() from another thread once the
     * interrupt wakes it.
     */
    private volatile boolean quit = false;

    private final Executor executor;

    public CacheDispatcher(BlockingQueue<VolleyRequest<?>> cacheQueue, BlockingQueue<VolleyRequest<?>> networkQueue,
                           Cache cache, ResponseDelivery delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
        // Cache-hit parsing runs on this executor, not on the dispatcher thread.
        executor = WowExecutors.getCachedExecutor();
        setPriority(Thread.MAX_PRIORITY);
        setName("CacheDispatcher");
    }

    /**
     * The flag is set before interrupting so that the InterruptedException handler in run() finds
     * quit true and returns; the interrupt wakes a blocked take().
     */
    public void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        // Runs once on this thread before any lookup happens.
        cache.initialize();
        while (true) {
            try {
                final VolleyRequest<?> request = cacheQueue.take();
                request.addMarker("cache-queue-take");

                // Canceled requests are finished without a cache lookup or any delivery.
                if (request.isCanceled()) {
                    request.finish("cache-discard-canceled");
                    continue;
                }

                final Cache.CacheEntry entry = cache.get(request.getCacheKey(), request.getCacheLookupParam());
                if (entry == null) {
                    request.addMarker("cache-miss");
                    // An ONLY_CACHE miss never reaches the network; it gets an error with code -1,
                    // flagged fromCache.
                    if (request.getCacheMode() == VolleyRequest.CacheMode.ONLY_CACHE) {
                        VolleyResponse response = VolleyResponse.error(new RequestError("only cache,but no cache!"), -1);
                        response.fromCache = true;
                        delivery.postResponse(request, response);
                    } else {
                        networkQueue.put(request);
                    }
                    continue;
                }

                // A global expire time of zero or less disables this check; with a global time of
                // 1000, an entry whose serverDate is 900 is removed, while one at 1000 is kept.
                if (NetworkConfig.getInstance().getGlobalExpireTime() > 0 && entry.serverDate < NetworkConfig.getInstance().getGlobalExpireTime()) {
                    //ok,本地缓存不满足全局缓存要求的时候,直接删除缓存,重新请求;
                    cache.remove(request.getCacheKey());
                    if (request.getCacheMode() == VolleyRequest.CacheMode.ONLY_CACHE) {
                        request.addMarker("cache-hit but global expired! only cache post error and serverDate:" + entry.serverDate);
                        VolleyResponse response = VolleyResponse.error(new RequestError("only cache,and global expired!"), -1);
                        response.fromCache = true;
                        delivery.postResponse(request, response);
                    } else {
                        request.addMarker("cache-hit but global expired! put in net queue and serverDate:" + entry.serverDate);
                        networkQueue.put(request);
                    }
                    continue;
                }

                request.addMarker("cache-hit");
                // The task captures the final request and entry so it can run later on an executor
                // thread.
                final Runnable executeTask = new Runnable() {
                    @Override
                    public void run() {
                        if (VolleyLog.DEBUG) {
                            VolleyLog.d("http parse in thread %s", Thread.currentThread().getName());
                        }
                        parseAndDeliverCacheHit(request, entry);
                    }
                };

                // Freshness is judged against the expire time carried by the request itself.
                if (!entry.isExpired(request.getCacheExpireTime())) {
                    //缓存命中之后,先判断缓存是否过期
                    request.addMarker("cache-hit not expired");
                    executor.execute(executeTask);
                } else {
                    if (request.getCacheMode() == VolleyRequest.CacheMode.ONLY_CACHE) {
                        if (VolleyLog.DEBUG) {
                            VolleyLog.d("cache expired but only cache, try to parse response and deliver!");
                        }
                        request.addMarker("cache expired but only_cache, try to parse response and deliver!");
                        executor.execute(executeTask);
                    } else {
                        // A stale entry is still parsed and delivered when no network is
                        // available, rather than failing.
                        if (!isNetworkAvailable()) {
                            request.addMarker("cache expired and not only cache, but no network!");
                            executor.execute(executeTask);
                        } else {
                            // The stale data is not parsed here; the network dispatcher answers
                            // the request instead.
                            request.addMarker("cache expired and has network and not only cache so no need to parse the cache data, just put into network queue!");
                            networkQueue.put(request);
                        }
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt without quit set is treated as spurious, and the loop goes back to
                // take().
                if (quit) {
                    return;
                }
                continue;
            }
        }
    }

    /**
     * Runs on an executor thread. A parse failure is reported and then becomes an ONLY_CACHE error
     * or a network retry; a success is delivered with the entry's cache time.
     */
    private void parseAndDeliverCacheHit(VolleyRequest<?> request, Cache.CacheEntry entry) {
        request.addMarker("cache-hit parse begin");
        VolleyResponse<?> response = null;
        NetworkResponse networkResponse = null;
        try {
            // A file-backed response is built only when no in-memory data exists; otherwise the
            // data array is used.
            if (entry.data == null && entry.dataFile != null) {
                networkResponse = new NetworkResponse(entry.dataFile, entry.responseHeaders, entry.dataLength);
            } else {
                networkResponse = new NetworkResponse(entry.data, entry.responseHeaders);
            }

            response = request.parseNetworkResponse(networkResponse);
        } catch (Exception e) {
            request.addMarker("cache-hit but parse with exception");
            ResponseErrorHelper.reportParseError(request, networkResponse, e);
            if (request.getCacheMode() == VolleyRequest.CacheMode.ONLY_CACHE) {
                request.addMarker("cache-hit but parse exception, mode is only_cache,so post error response!");
                VolleyResponse<?> response3 = VolleyResponse.error(new RequestError(e), -1);
                response3.fromCache = true;
                delivery.postResponse(request, response3);
            } else {
                request.addMarker("cache-hit but parse exception, mode is not only_cache,so put into network queue!");
                // put may block; if interrupted, the request is finished without delivery and the
                // interrupt status is restored.
                try {
                    networkQueue.put(request);
                } catch (InterruptedException ie) {
                    request.finish("cache-hit and parse exception, add to network queue interrupted");
                    Thread.currentThread().interrupt();
                }
            }
            return;
        }

        request.addMarker("cache-hit parsed success");
        // A null parse result is still posted, but without the fromCache flag or cache time.
        if (response != null) {
            response.fromCache = true;
            response.setCacheTime(entry.cacheTime);
        }

        delivery.postResponse(request, response);
    }

    /**
     * Returns false when the active network is missing or unavailable, or when any exception
     * occurs while querying it.
     */
    private boolean isNetworkAvailable() {
        boolean availabled = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) NetworkConfig.getInstance().getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo currentNetworkInfo = manager.getActiveNetworkInfo();

            availabled = ((currentNetworkInfo != null && currentNetworkInfo.isAvailable()));
        } catch (Exception e) {
        }

        return availabled;
    }
}
