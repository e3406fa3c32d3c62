/*
 * Runs Work items on a thread pool whose queue orders waiting tasks by priority, and caps how many
 * run at once with counting permit pools. Each submitted task becomes a PriorityTask that, when a
 * worker runs it, takes a permit from primaryPermits, executes the work, releases the permit,
 * stores the result and wakes threads waiting on the handle, then calls its TaskCallback on that
 * worker thread. Permit counts are guarded by synchronizing on each pool.
 */
package com.iqiyi.wow;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityTaskExecutor {

    public interface CancelToken {
    }

    public static final CancelToken NO_CANCEL_TOKEN = new NoCancelToken();

    static class NoCancelToken implements CancelToken {
    }

    public interface Work<T> {
        T execute(CancelToken cancelToken);
    }

    public enum Priority {
        LOW(1),
        NORMAL(2),
        HIGH(3);

        int value;

        Priority(int value) {
            this.value = value;
        }
    }

    /**
     * Serves both as the returned future and as the token passed to the work; slot records which
     * permit pool the task currently holds, 0 meaning none.
     */
    class TaskHandle<T> implements TaskFuture<T>, CancelToken, Runnable {
        Work<T> work;
        TaskCallback<T> callback;
        T result;
        boolean done;
        PermitPool permit;
        int slot;
        volatile boolean cancelled;

        public TaskHandle(Work<T> task, TaskCallback<T> callback) {
            this.work = task;
            this.callback = callback;
        }

        // Releases the permit held for the current slot, then blocks for one of the target slot (0 holds none).
        public boolean switchSlot(int targetSlot) {
            PermitPool limiter = limiterFor(slot);
            if (limiter != null) {
                releasePermit(limiter);
            }
            // Reset before acquiring, so if acquisition fails the handle does not claim a pool it
            // no longer holds.
            slot = 0;
            limiter = limiterFor(targetSlot);
            if (limiter != null) {
                if (!acquirePermit(limiter)) {
                    return false;
                }
                slot = targetSlot;
            }
            return true;
        }

        boolean acquirePermit(PermitPool limiter) {
            while (true) {
                // Setting permit under the handle's lock records which pool this task is waiting
                // on, and cancellation is rechecked on every pass.
                synchronized (this) {
                    if (cancelled) {
                        permit = null;
                        return false;
                    }
                    permit = limiter;
                }
                synchronized (limiter) {
                    if (limiter.permits <= 0) {
                        try {
                            limiter.wait();
                        } catch (InterruptedException ignored) {
                        }
                        // After any wakeup, spurious or from an interrupt, the loop rechecks
                        // cancellation and the count instead of assuming a permit is free.
                        continue;
                    }
                    limiter.permits--;
                }
                synchronized (this) {
                    permit = null;
                    return true;
                }
            }
        }

        PermitPool limiterFor(int slot) {
            if (slot == 1) {
                return primaryPermits;
            } else if (slot == 2) {
                return secondaryPermits;
            }
            return null;
        }

        void releasePermit(PermitPool limiter) {
            synchronized (limiter) {
                // notifyAll wakes every waiter on the pool; each rechecks the count, so only as
                // many proceed as there are permits.
                limiter.permits++;
                limiter.notifyAll();
            }
        }


        @Override
        public void run() {
            boolean acquired = switchSlot(1);
            T r = null;
            if (acquired) {
                try {
                    // Any Throwable from the work is swallowed and leaves the result null, which
                    // the callback sees the same as a null result.
                    r = work.execute(this);
                } catch (Throwable ignored) {
                }
            }

            // Permit release, result and done flag change together under the handle's lock before
            // waiters are woken, so a waiter that sees done also sees the result.
            synchronized (this) {
                switchSlot(0);
                result = r;
                done = true;
                this.notifyAll();
            }
            if (callback != null) {
                callback.onResult(this);
            }
        }
    }

    /**
     * Ordering for PriorityBlockingQueue: higher priority sorts first, and equal priorities fall
     * back to the shared sequence number.
     */
    class PriorityTask<T> extends TaskHandle<T> implements Comparable {
        final int priority;
        final boolean lifo;
        final long sequence;

        public PriorityTask(Work<T> task, TaskCallback<T> callback, int priority, boolean lifo) {
            super(task, callback);
            this.priority = priority;
            this.lifo = lifo;
            this.sequence = sequenceCounter.getAndIncrement();
        }

        @Override
        public int compareTo(Object other) {
            return comparePriority((PriorityTask<T>) other);
        }

        public int comparePriority(PriorityTask<T> other) {
            int r;
            if (priority > other.priority) {
                r = -1;
            } else if (priority < other.priority) {
                r = 1;
            } else {
                r = compareSequence(other);
            }
            return r;
        }

        int compareSequence(PriorityTask<T> other) {
            int r;
            if (sequence < other.sequence) {
                r = -1;
            } else if (sequence > other.sequence) {
                r = 1;
            } else {
                r = 0;
            }
            // Equal priorities run in submission order unless lifo flips it. Example: HIGH tasks
            // with sequences 5 and 6 give r = -1, negated to 1, so task 6 is taken first.
            return lifo ? -r : r;
        }
    }

    final Executor executor;

    /**
     * Two permits each, so at most two tasks of this executor run their work at once through slot
     * 1, whatever the thread count.
     */
    PermitPool primaryPermits = new PermitPool(2);
    PermitPool secondaryPermits = new PermitPool(2);

    static class PermitPool {
        public PermitPool(int count) {
            permits = count;
        }

        public int permits;
    }

    /**
     * Static, so sequence numbers are unique and increasing across every executor instance.
     */
    static final AtomicLong sequenceCounter = new AtomicLong(0);

    public PriorityTaskExecutor() {
        this("ThreadPool", 4, 8);
    }

    public PriorityTaskExecutor(String threadPoolName, int corePoolSize, int maxPoolSize) {
        // Core size is at least 1 and max at least core. Example: (name, 0, 0) yields 1 and 1;
        // idle threads above core exit after 10 seconds.
        int coreSize = corePoolSize > 0 ? corePoolSize : 1;
        int maxSize = maxPoolSize > coreSize ? maxPoolSize : coreSize;
        executor = new ThreadPoolExecutor(coreSize, maxSize, 10L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), new PriorityThreadFactory(threadPoolName, android.os.Process.THREAD_PRIORITY_BACKGROUND));
    }

    public <T> TaskFuture<T> submit(Work<T> task, TaskCallback<T> callback) {
        return submitWithPriority(task, callback, Priority.NORMAL);
    }

    public <T> TaskFuture<T> submitWithPriority(Work<T> task, TaskCallback<T> callback, Priority priority) {
        TaskHandle<T> handle = createTask(task, callback, priority);
        executor.execute(handle);
        return handle;
    }

    <T> TaskHandle<T> createTask(Work<T> task, TaskCallback<T> callback, Priority priority) {
        TaskHandle<T> handle = null;
        // Only HIGH tasks are LIFO, so the newest queued HIGH task runs first; LOW and NORMAL keep
        // submission order.
        switch (priority) {
            case LOW:
                handle = new PriorityTask<T>(task, callback, priority.value, false);
                break;
            case NORMAL:
                handle = new PriorityTask<T>(task, callback, priority.value, false);
                break;
            case HIGH:
                handle = new PriorityTask<T>(task, callback, priority.value, true);
                break;
            default:
                handle = new PriorityTask<T>(task, callback, priority.value, false);
                break;
        }
        return handle;
    }
}
