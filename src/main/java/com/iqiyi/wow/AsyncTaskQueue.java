/*
 * Runs QueuedTask jobs one at a time, in submission order, on a single background thread and
 * reports each outcome on the main thread. enqueue adds to a LinkedList guarded by its own monitor
 * and wakes the worker. run takes one task, calls start outside the lock, then posts a success or
 * failure message to a static main-looper Handler. That Handler calls the task's notifySuccess or
 * notifyFailure.
 */
package com.iqiyi.wow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

public class AsyncTaskQueue extends Thread {

    /**
     * Static and bound to the main looper, so task listeners run on the UI thread whichever thread
     * posted the message.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_TASK_SUCCESS :
                    ((QueuedTask) msg.obj).notifySuccess();
                    break;
                case HANDLE_TASK_FAILURE:
                    ((QueuedTask) msg.obj).notifyFailure();
                    break;
                default:
                    break;
            }

        }
    };

    private static final int HANDLE_TASK_SUCCESS = 1;
    private static final int HANDLE_TASK_FAILURE = 2;
    private Queue<QueuedTask> taskQueue = new LinkedList<>();
    private boolean stopped = false;

    public AsyncTaskQueue() {
        super("AsyncTaskQueue");
    }

    public void enqueue(QueuedTask task) {
        synchronized (taskQueue) {
            taskQueue.offer(task);
            taskQueue.notifyAll();
        }
    }

    @Override
    public void run() {

        try {
            while (!stopped) {
                QueuedTask t;
                synchronized (taskQueue) {
                    // After a wake-up the loop goes back to re-check stopped and the queue, so a
                    // spurious wake-up only causes another check.
                    if (taskQueue.isEmpty()) {
                        taskQueue.wait();
                        continue;
                    }
                    t = taskQueue.poll();
                }

                try {
                    t.start();
                } catch (RuntimeException e) {
                    // Only a RuntimeException counts as failure; the task gets a failure message
                    // and the loop moves on to the next task.
                    mainHandler.obtainMessage(HANDLE_TASK_FAILURE, t).sendToTarget();
                    continue;
                }
                // Clears any failure message still queued for this same task before posting
                // success.
                mainHandler.removeMessages(HANDLE_TASK_FAILURE, t);
                mainHandler.obtainMessage(HANDLE_TASK_SUCCESS, t).sendToTarget();
            }
        } catch (InterruptedException e) {
            ExceptionLogger.log(e);

            Thread.currentThread().interrupt();
        }
    }
}
