package com.velreren.workflow;

/**
 * Told when a step of a chain, by its tag, starts running ("RUNNING") or ends ("SUCCEEDED",
 * "FAILED", "CANCELLED").
 */
public interface UploadStateListener {
    void onStateChanged(String name, String status, String msg, boolean isRetry);
}
