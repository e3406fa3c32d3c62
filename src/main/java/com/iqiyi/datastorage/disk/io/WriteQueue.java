package com.iqiyi.datastorage.disk.io;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The one thread that every storage's file writes go through, in the order they were queued. */
public class WriteQueue {
    static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    public static Future<?> post(Runnable write) {
        return WRITER.submit(write);
    }

    /** Blocks until every write queued so far is done. */
    public static void finishAll() {
        try {
            post(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        } catch (Exception e) {
            Thread.currentThread().interrupt();
        }
    }
}
