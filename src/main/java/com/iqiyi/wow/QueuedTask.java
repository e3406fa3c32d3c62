/*
 * Unit of work for AsyncTaskQueue. execute runs on the worker thread and leaves resultCode and
 * resultData for the listener.
 */
package com.iqiyi.wow;

public abstract class QueuedTask {

    protected int resultCode;
    protected Object resultData;
    private ResultListener listener;

    public QueuedTask(ResultListener listener) {
        this.listener = listener;
    }

    protected abstract void execute();

    public void start() {
        execute();
    }

    /**
     * Clears the listener after the first call, so a task notifies at most once; notifyFailure
     * reports code -1 with null data.
     */
    public synchronized void notifySuccess() {
        if (listener != null) {
            listener.onResult(resultCode, resultData);
            listener = null;
        }
    }

    public synchronized void notifyFailure() {
        if (listener != null) {
            listener.onResult(-1, null);
            listener = null;
        }
    }

    public interface ResultListener {
        void onResult(int code, Object data);
    }
}
