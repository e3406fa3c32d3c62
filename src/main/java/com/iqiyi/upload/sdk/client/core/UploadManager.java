package com.iqiyi.upload.sdk.client.core;

import android.content.Context;

import com.iqiyi.paopao.middlecommon.upload.ContainerDelegate;
import com.iqiyi.upload.sdk.api.video.callback.UploadCallback;
import com.iqiyi.upload.sdk.api.video.model.UploadParams;
import com.iqiyi.upload.sdk.api.video.model.UploadResult;

import java.io.File;

import org.json.JSONObject;

/**
 * The upload SDK's client: sends one file (the request's file path, as its business type) to the
 * creator platform's upload service on a thread of its own; the callback hears the result with
 * the file's addresses.
 */
public class UploadManager {
    static final UploadManager INSTANCE = new UploadManager();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public void upload(Context context, final UploadParams request, final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = ContainerDelegate.send(request, request.businessType, new File(request.filePath));
                    JSONObject data = answer.optJSONObject("data");
                    if (!"0".equals(answer.optString("code")) || data == null) {
                        callback.onFail(answer.optInt("code", -1), answer.optString("msg"));
                        return;
                    }
                    UploadResult result = new UploadResult();
                    result.swiftUrl = data.optString("swiftUrl");
                    result.shareUrl = data.optString("shareUrl");
                    result.innerUrl = data.optString("innerUrl");
                    callback.onProgress(100);
                    callback.onSuccess(request, result);
                } catch (Exception e) {
                    callback.onFail(-1, String.valueOf(e));
                }
            }
        }, "UploadManager").start();
    }
}
