package com.iqiyi.creation.callback;

/** Told how a clip's download goes: started (its url), progress (0-1), its file, a failure or a cancel. */
public interface DownloadCallback {
    void onStart(String taskUrl);

    void onProgress(float progress);

    void onComplete(String path);

    void onFailed(String error);

    void onCancel();
}
