package com.iqiyi.mp.http;

import android.net.Uri;

import com.google.gson.Gson;
import com.iqiyi.lib.network.base.entity.BaseResponse;
import com.iqiyi.reactnative.utils.UserInfoProvider;
import com.iqiyi.wow.ApiHostConfig;

import java.util.HashMap;

import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.convert.IResponseConvert;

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

    /** A PGC upload's access token: {"code":"0","data":{"success":true,"accessToken":...}}. */
    public static void getPGCAccessToken(IHttpCallback<BaseResponse<AccessToken>> callback) {
        String url = Uri.parse(ApiHostConfig.getConfig().apiHost + "/mp/collection/pgc/token").buildUpon()
                .appendQueryParameter("uid", String.valueOf(UserInfoProvider.getUserId())).build().toString();
        new Request.Builder<BaseResponse<AccessToken>>().url(url).maxRetry(1).parser(entity(AccessToken.class)).build(null).sendRequest(callback);
    }

    /** The meta info of an uploaded cover ("00") for a work (entityId, tvId). */
    public static void upload00VideoMetaInfo(HashMap<String, String> params, IHttpCallback<BaseResponse<String>> callback) {
        postMeta("/mp/collection/pgc/meta00", params, callback);
    }

    /** Publishes an uploaded video (file_id, file_name ...): its data is the new work. */
    public static void uploadVideoMetaInfo(HashMap<String, String> params, IHttpCallback<BaseResponse<String>> callback) {
        postMeta("/mp/collection/meta", params, callback);
    }

    /** Publishes an uploaded PGC video (fileId, feedTitle ...), with the token of a passed verification or "". */
    public static void uploadVideoMetaInfoV2(HashMap<String, String> params, String token, IHttpCallback<BaseResponse<String>> callback) {
        postMeta(Uri.parse("/mp/collection/pgc/meta").buildUpon().appendQueryParameter("token", token).build().toString(), params, callback);
    }

    static void postMeta(String path, HashMap<String, String> params, IHttpCallback<BaseResponse<String>> callback) {
        new Request.Builder<BaseResponse<String>>().url(ApiHostConfig.getConfig().apiHost + path).method(Request.Method.POST)
                .setParams(params).maxRetry(1).parser(entity(String.class)).build(null).sendRequest(callback);
    }

    /** The platform's envelope {code, msg, data}; data as text (of any JSON) or as the given type. */
    @SuppressWarnings("unchecked")
    static <T> IResponseConvert<BaseResponse<T>> entity(final Class<T> dataType) {
        return new IResponseConvert<BaseResponse<T>>() {
            @Override
            public BaseResponse<T> convert(byte[] data, String encoding) throws Exception {
                JSONObject json = new JSONObject(new String(data, encoding));
                BaseResponse<T> entity = new BaseResponse<>();
                entity.code = json.optString("code");
                entity.msg = json.optString("msg");
                if (!json.isNull("data")) {
                    String value = json.get("data").toString();
                    entity.data = dataType == String.class ? (T) value : new Gson().fromJson(value, dataType);
                }
                return entity;
            }

            @Override
            public boolean isSuccessData(BaseResponse<T> data) {
                return data != null;
            }
        };
    }
}
