/*
 * Holds one shared okhttp client for the process, built on first use with a disk cache in the
 * app's private "qiyi_http_cache" folder when an application context exists, and a pool of daemon
 * threads on which Request runs sent requests. getInstance gives the single instance; Request
 * derives each call's client from getClient and submits work to getExecutor. clearCache empties a
 * cache folder, through the live client's cache when that folder is its cache, else by deleting
 * its files.
 */
package org.velreren.net;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.velreren.context.QyContext;

/**
 * The process's HTTP client: the application context, the okhttp client with its disk cache in
 * the "qiyi_http_cache" folder, and the threads that run sent requests.
 */
public class HttpManager {

    static final String CACHE_DIR = "qiyi_http_cache";
    /**
     * 10 MiB, that is 10 * 1024 * 1024 = 10485760 bytes of disk cache.
     */
    static final long CACHE_SIZE = 10L * 1024 * 1024;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance to another thread.
     */
    static volatile HttpManager instance;

    OkHttpClient client;
    /**
     * A cached pool grows a thread per waiting request and reuses idle ones; threads are named
     * http-1, http-2 and so on, and are daemons so they don't keep the process alive.
     */
    final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "http-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /** The application context. */
    public Context getContext() {
        return QyContext.getAppContext();
    }

    /**
     * Synchronized so concurrent first callers build only one client; if the context is null the
     * client is built without a disk cache and kept that way.
     */
    synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            Context ctx = getContext();
            if (ctx != null) {
                builder.cache(new Cache(ctx.getDir(CACHE_DIR, Context.MODE_PRIVATE), CACHE_SIZE));
            }
            client = builder.build();
        }
        return client;
    }

    ExecutorService getExecutor() {
        return executor;
    }

    /** Empties the HTTP cache kept in {@code folder}. */
    public void clearCache(File folder) {
        // When the folder is the live client's cache directory, it is emptied through okhttp's own
        // cache rather than by removing files under it; if that throws, the files are deleted
        // directly below.
        synchronized (this) {
            if (client != null && client.cache() != null
                    && client.cache().directory().equals(folder)) {
                try {
                    client.cache().evictAll();
                    return;
                } catch (IOException e) {
                    NetLog.log("clear cache failed: %s", e);
                }
            }
        }
        deleteChildren(folder);
    }

    static void deleteChildren(File folder) {
        // listFiles gives null for a null folder, a missing path or a plain file, so all of these
        // do nothing.
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // A directory's contents go first, since File.delete removes only empty
                // directories.
                deleteChildren(f);
            }
            f.delete();
        }
    }
}
