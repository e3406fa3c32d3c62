package com.velreren.shortvideo.videocap.publish.api;

import com.iqiyi.wow.ApiHostConfig;
import com.velreren.shortvideo.videocap.utils.PublishStatusTracker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;

/**
 * The short-video publish requests, on the app's API host: places near the phone, the check of a
 * title before publishing, the upload of a file and the publish itself. Each answers the whole
 * envelope ({"code", "data"}); code "A00000" is success.
 */
public class PublishApi {
    static String url(String path) {
        return ApiHostConfig.getConfig().apiHost + "/shortvideo/" + path;
    }

    static Request<JSONObject> request(String path, Map<String, String> params, Request.Method method) {
        return new Request.Builder<JSONObject>().url(url(path)).method(method).setParams(params).maxRetry(1).build(JSONObject.class);
    }

    /** Places near (lat, lng): data.result.pois and data.result.addressComponent.city. */
    public static void requestNearbyPois(String lat, String lng, IHttpCallback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        request("poi/nearby", params, Request.Method.GET).sendRequest(callback);
    }

    /** The server's verdict on a title before publishing: data.checkResult ("PASS" or a reason). */
    public static void checkContent(String uid, String title, String description, String deviceId, IHttpCallback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("title", title);
        params.put("description", description);
        params.put("device_id", deviceId);
        request("content/check", params, Request.Method.POST).sendRequest(callback);
    }

    /** The check of a take-part video's description; fromSource: the take-part came from its source video. */
    public static void checkContent(boolean fromSource, String content, IHttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", PublishStatusTracker.getUid());
        params.put("title", content);
        params.put("source", fromSource ? "1" : "0");
        request("content/check", params, Request.Method.POST).sendRequest(callback);
    }

    /** Uploads a file, on this thread: data.fileId and data.url, or null when the upload failed. */
    public static JSONObject uploadFile(String uid, File file) {
        try {
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(url("upload?uid=" + uid + "&file_name=" + file.getName()))
                    .post(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
            okhttp3.Response response = new OkHttpClient().newCall(request).execute();
            try {
                return data(new JSONObject(response.body().string()));
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** Publishes an uploaded video, on this thread: the whole answer, or null without one. */
    public static JSONObject publish(Map<String, String> params) {
        return request("publish", params, Request.Method.POST).execute().result;
    }

    static JSONObject data(JSONObject answer) {
        return "A00000".equals(answer.optString("code")) ? answer.optJSONObject("data") : null;
    }
}
