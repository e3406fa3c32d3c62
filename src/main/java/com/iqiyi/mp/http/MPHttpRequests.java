package com.iqiyi.mp.http;

import android.net.Uri;

import com.iqiyi.reactnative.utils.UserInfoProvider;
import com.iqiyi.wow.ApiHostConfig;

import java.util.HashMap;

import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;

/**
 * The creator platform's requests, on the app's API host.
 */
public class MPHttpRequests {
    /** The words that collections are searched by, for what has been typed so far. */
    public static void requestSuggestWords(String keyword, IHttpCallback<JSONObject> callback) {
        String url = Uri.parse(ApiHostConfig.getConfig().apiHost + "/mp/collection/suggest").buildUpon()
                .appendQueryParameter("keyword", keyword).build().toString();
        new Request.Builder<JSONObject>().url(url).maxRetry(1).build(JSONObject.class).sendRequest(callback);
    }

    /** The topics that a collection of videos with these (comma-joined) topic names may be published under. */
    public static void getVideoRelatedTopics(String topicNames, IHttpCallback<JSONObject> callback) {
        String url = Uri.parse(ApiHostConfig.getConfig().apiHost + "/mp/collection/topics").buildUpon()
                .appendQueryParameter("names", topicNames).build().toString();
        new Request.Builder<JSONObject>().url(url).maxRetry(1).build(JSONObject.class).sendRequest(callback);
    }

    /** A token for uploading a collection's video: {"code":"0","token":...}. */
    public static void getBaseLineAccessToken(IHttpCallback<JSONObject> callback) {
        String url = Uri.parse(ApiHostConfig.getConfig().apiHost + "/mp/collection/token").buildUpon()
                .appendQueryParameter("uid", String.valueOf(UserInfoProvider.getUserId())).build().toString();
        new Request.Builder<JSONObject>().url(url).maxRetry(1).build(JSONObject.class).sendRequest(callback);
    }

    /** Publishes an uploaded collection video with its meta info: {"code":"0","data":{"qipuId":...}}. */
    public static void uploadFragmentMetaInfo(HashMap<String, String> params, IHttpCallback<JSONObject> callback) {
        new Request.Builder<JSONObject>().url(ApiHostConfig.getConfig().apiHost + "/mp/collection/meta").method(Request.Method.POST)
                .setParams(params).maxRetry(1).build(JSONObject.class).sendRequest(callback);
    }

    /** The platform's check of a collection's title and description before it is published. */
    public static void checkCollectionWords(String title, String description, IHttpCallback<JSONObject> callback) {
        String url = Uri.parse(ApiHostConfig.getConfig().apiHost + "/mp/collection/check").buildUpon()
                .appendQueryParameter("title", title).appendQueryParameter("description", description).build().toString();
        new Request.Builder<JSONObject>().url(url).maxRetry(1).build(JSONObject.class).sendRequest(callback);
    }
}
