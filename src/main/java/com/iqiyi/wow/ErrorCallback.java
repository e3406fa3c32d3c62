package com.iqiyi.wow;

/**
 * Told of an error inside the analytics library: its category and message, the cause, whether it
 * may be uploaded, and the sampling rate (out of 100) to report it at.
 */
public interface ErrorCallback {
    void onError(String category, String errorMsg, Throwable throwable, boolean uploadEnable, int track);
}
