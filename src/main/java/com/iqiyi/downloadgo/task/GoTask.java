package com.iqiyi.downloadgo.task;

/**
 * One download's life: started, resumed or paused, finished (succeeded, failed and retried, or
 * cancelled).
 */
public interface GoTask {

    String getTaskId();

    void onStart();

    void onPause();

    void onResume();

    void onCancel();

    void onRetry();

    void onFinish();

    void onSucc();

    void onFail();

    /**
     * A download with its state: 1 started, 2 paused, 3 downloading, 4 finished, 5 failed,
     * 6 succeeded.
     */
    abstract class Stub implements GoTask {
        protected volatile int status;

        public int getStatus() {
            return status;
        }
    }
}
