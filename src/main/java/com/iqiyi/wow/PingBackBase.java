/*
 * Base for ping-back senders that queue PingBackData in memory under the shared static LOCK and
 * leave the sending of a batch to a subclass's flush. With persistToDb, each added item is also
 * saved to PingBackStore on a single background thread, and the constructor queues a load that
 * moves stored items for the "NEWS" channel into pending and deletes them from the store. add
 * calls flush while still holding LOCK when the switch allows it and the item is immediate or the
 * queue has reached maxBatchSize.
 */
package com.iqiyi.wow;

import com.iqiyi.qiyipingback.base.PingBackData;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class PingBackBase implements PingBackSender {
    /**
     * Static, so all sender instances share one lock even though each has its own pending list and
     * store.
     */
    protected static final Object LOCK = new Object();
    final String tag = "PingBackBase";
    protected final String channel = "NEWS";
    public final int maxBatchSize;
    protected final boolean persistToDb;
    protected LinkedList<PingBackData> pending = new LinkedList<>();
    protected final PingBackConfig config;
    protected PingBackStore store = new PingBackStore();

    public PingBackBase(final PingBackConfig config, final int maxBatchSize, boolean persistToDb) {
        this.maxBatchSize = maxBatchSize;
        this.persistToDb = persistToDb;
        this.config = config;
        // Called before any subclass constructor body runs; the read itself happens later on the
        // background thread, so stored items can join pending after the first add calls.
        loadPending(null);
    }

    public void loadPending(final LoadCallback callback) {
        if(persistToDb) {
            BackgroundTaskRunner.getInstance().post(new BackgroundTask("PingBack ReadDB " + channel) {
                @Override
                public void doTask() {
                    synchronized (LOCK) {
                        pending.addAll(store.load(channel));
                        // Clearing the channel only after copying keeps a later loadPending from
                        // adding the same items twice; when nothing was loaded the store is left
                        // alone.
                        if(pending.size() >0){
                            store.remove(channel);
                        }
                        // The callback runs on the background thread while LOCK is still held.
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                }
            });
        }
    }


    @Override
    public boolean add(final PingBackData data) {
        if (data == null) {
            return false;
        }
        synchronized (LOCK) {
            pending.add(data);
            if(persistToDb) {
                // The save runs later on the background thread and outside LOCK, after any load
                // task posted earlier.
                BackgroundTaskRunner.getInstance().post(new BackgroundTask("PingBack insertDB " + data.getName()) {
                    @Override
                    public void doTask() {
                        store.save(channel, data);
                    }
                });
            }
            // Worked example: with maxBatchSize 10 and non-immediate items, the ninth add leaves 9
            // queued with no flush and the tenth calls flush; an immediate item triggers flush at
            // any size. With the switch off, items keep queuing past maxBatchSize.
            if ((isPingbackEnabled()) && (data.isImmediate() || (pending.size() >= maxBatchSize))) {
                flush();
            }

        }
        return false;
    }

    @Override
    public abstract void flush();

    /**
     * Returns true when the switch is overridden or when its calls throw; otherwise it passes the
     * current pending list to isAllowed, calling onEnabled and returning true when allowed, false
     * when not.
     */
    public boolean isPingbackEnabled() {
        try {
            if (!PingBackSwitch.getInstance().isOverride()) {
                if (PingBackSwitch.getInstance().isAllowed(pending)) {
                    PingBackSwitch.getInstance().onEnabled();
                } else {
                    LevelLogger.debug(tag, "PingbackSwitch is off");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public interface LoadCallback {
        void onComplete();
    }

    /**
     * A named piece of the sender's background work.
     */
    public abstract static class BackgroundTask implements Runnable {
        final String name;

        public BackgroundTask(String name) {
            this.name = name;
        }

        public abstract void doTask();

        @Override
        public void run() {
            doTask();
        }
    }

    /**
     * Runs the senders' background work on one thread, in the order it was posted.
     */
    public static class BackgroundTaskRunner {
        private static final BackgroundTaskRunner instance = new BackgroundTaskRunner();
        /**
         * A single thread keeps tasks in post order, so the constructor's load runs before any
         * save posted by a later add.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public static BackgroundTaskRunner getInstance() {
            return instance;
        }

        public void post(BackgroundTask task) {
            executor.execute(task);
        }
    }
}
