package com.iqiyi.upload.sdk.api.video.callback;

import com.iqiyi.upload.sdk.api.video.model.UploadParams;
import com.iqiyi.upload.sdk.api.video.model.UploadResult;

/** Told how a video upload goes: its progress (0-100), then its result or why it failed. */
public interface UploadCallback {
    void onProgress(int progress);

    void onSuccess(UploadParams params, UploadResult result);

    void onFail(int code, String msg);
}
