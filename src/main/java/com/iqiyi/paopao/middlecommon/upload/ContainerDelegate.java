/*
 * upload runs on a new thread. It posts the video through send and reads fileId from the answer.
 * When coverPath names an existing file, it then posts the cover and reads its three urls,
 * reporting progress 0, 90 and 100 before onSuccess. A code other than "0" in either answer ends
 * the run with onFail, carrying that code (or -1) and msg, and any exception becomes onFail(-1,
 * its text). Every callback runs on the worker thread, not the caller's.
 */
package com.iqiyi.paopao.middlecommon.upload;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.upload.sdk.api.video.callback.UploadCallback;
import com.iqiyi.upload.sdk.api.video.model.UploadParams;
import com.iqiyi.upload.sdk.api.video.model.UploadResult;
import com.iqiyi.wow.ApiHostConfig;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Uploads a feed's video, then its cover, to the creator platform's upload service (on the app's
 * API host), on a thread of its own; the callback hears the progress and the result.
 */
public class ContainerDelegate {
    public static void upload(Context context, final UploadParams params, final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onProgress(0);
                    JSONObject video = send(params, "video", new File(params.videoPath));
                    if (!"0".equals(video.optString("code"))) {
                        callback.onFail(video.optInt("code", -1), video.optString("msg"));
                        return;
                    }
                    UploadResult result = new UploadResult();
                    result.fileId = video.optJSONObject("data").optString("fileId");
                    callback.onProgress(90);
                    // The cover is optional: with no cover path, or one naming no file, the result
                    // carries only the video's fileId.
                    if (!TextUtils.isEmpty(params.coverPath) && new File(params.coverPath).isFile()) {
                        JSONObject cover = send(params, "image", new File(params.coverPath));
                        if (!"0".equals(cover.optString("code"))) {
                            callback.onFail(cover.optInt("code", -1), cover.optString("msg"));
                            return;
                        }
                        result.coverSwiftUrl = cover.optJSONObject("data").optString("swiftUrl");
                        result.coverShareUrl = cover.optJSONObject("data").optString("shareUrl");
                        result.coverInnerUrl = cover.optJSONObject("data").optString("innerUrl");
                    }
                    callback.onProgress(100);
                    callback.onSuccess(params, result);
                } catch (Exception e) {
                    callback.onFail(-1, String.valueOf(e));
                }
            }
        }).start();
    }

    /** Sends one file as the body; the platform's answer. */
    public static JSONObject send(UploadParams params, String type, File file) throws Exception {
        // Every request carries the same user, business type, title and description parameters;
        // type tells the service whether the body is the video or the image, and the file name
        // comes from the file itself.
        String url = Uri.parse(ApiHostConfig.getConfig().apiHost + "/mp/collection/upload").buildUpon()
                .appendQueryParameter("access_token", params.accessToken).appendQueryParameter("uid", String.valueOf(params.userId))
                .appendQueryParameter("type", type).appendQueryParameter("file_name", file.getName())
                .appendQueryParameter("business_type", params.businessType).appendQueryParameter("title", params.title)
                .appendQueryParameter("description", params.description).build().toString();
        okhttp3.Request request = new okhttp3.Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        okhttp3.Response response = new OkHttpClient().newCall(request).execute();
        // The body is read and parsed before the response is closed in finally, which runs whether
        // parsing succeeds or throws; a body that is not JSON throws JSONException up to upload's
        // catch.
        try {
            return new JSONObject(response.body().string());
        } finally {
            response.close();
        }
    }
}
