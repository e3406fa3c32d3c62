package com.velreren.shortvideo.videocap.api;

import android.content.Context;
import android.net.Uri;

import com.iqiyi.wow.ApiHostConfig;
import com.velreren.shortvideo.videocap.utils.DeviceInfoUtils;

import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;

/**
 * The short-video server's checks of the signed-in creator: whether a live (face) detection is
 * still needed before a local video is uploaded, and whether the user is banned from uploading.
 * Both answer a JSON object to the callback.
 */
public class ServerApi {

    public static void requestRecognitionStatus(Context context, IHttpCallback callback) {
        send("/shortvideo/user/recognition", callback);
    }

    public static void requestBannedStatus(Context context, IHttpCallback callback) {
        send("/shortvideo/user/banned", callback);
    }

    static void send(String path, IHttpCallback callback) {
        String uid = DeviceInfoUtils.getUserId();
        String url = Uri.parse(ApiHostConfig.getConfig().apiHost + path).buildUpon()
                .appendQueryParameter("uid", uid == null ? "" : uid)
                .appendQueryParameter("authcookie", String.valueOf(DeviceInfoUtils.getAuthToken())).build().toString();
        new Request.Builder<JSONObject>().url(url).maxRetry(1).build(JSONObject.class).sendRequest(callback);
    }
}
