package org.velreren.basecore.jobquequ;

import org.velreren.android.corejar.debug.CoreLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app's background work on a shared pool of worker threads. Each job runs under the tag
 * it is posted with (as its thread's name while it runs); a job that throws is logged and the
 * worker goes on.
 */
public class JobManagerUtils {

    static final String TAG = "JobManagerUtils";

    static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "job-" + count.incrementAndGet());
            t.setPriority(Thread.NORM_PRIORITY - 1);
            t.setDaemon(true);
            return t;
        }
    });

    public static void postRunnable(final Runnable runnable, final String tag) {
        if (runnable == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                String name = thread.getName();
                if (tag != null) {
                    thread.setName(tag);
                }
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    CoreLog.e(TAG, "job ", tag, " failed: ", e);
                } finally {
                    thread.setName(name);
                }
            }
        });
    }
}
