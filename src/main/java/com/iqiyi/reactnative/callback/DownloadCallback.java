package com.iqiyi.reactnative.callback;

/** Hears how a file download ended: the local file's path, or why it failed. */
public interface DownloadCallback {
    void onFail(String reason);

    void onSuccess(String localPath);
}
