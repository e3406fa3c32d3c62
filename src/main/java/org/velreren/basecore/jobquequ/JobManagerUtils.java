package org.velreren.basecore.jobquequ;

import org.velreren.android.corejar.debug.CoreLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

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

    static final AtomicLong nextJobId = new AtomicLong();
    static final Map<Long, Future<?>> runningJobs = new ConcurrentHashMap<>();

    /**
     * Queues a job and returns its id. A job with a timeout that has not finished in time is
     * removed and fails with a TimeoutException.
     */
    public static long addJob(final JobBase<?, ?> job) {
        final long id = nextJobId.incrementAndGet();
        job.jobId = id;
        FutureTask<Void> task = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                job.run();
            }
        }, null);
        runningJobs.put(id, task);
        executor.execute(task);
        if (job.timeout > 0) {
            JobBase.MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (runningJobs.containsKey(id)) {
                        removeJob(id);
                        job.deliver(null, new TimeoutException("job " + id + " timed out"));
                    }
                }
            }, job.timeout);
        }
        return id;
    }

    /** Stops a queued or running job; one already finished is left as it is. */
    public static void removeJob(long jobId) {
        Future<?> future = runningJobs.remove(jobId);
        if (future != null) {
            future.cancel(true);
        }
    }

    /** False when the job was removed meanwhile (cancelled or timed out). */
    static boolean finishJob(long jobId) {
        return runningJobs.remove(jobId) != null;
    }
}
