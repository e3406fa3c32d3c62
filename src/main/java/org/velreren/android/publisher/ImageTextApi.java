package org.velreren.android.publisher;

import com.iqiyi.wow.ApiHostConfig;

import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;

import java.util.Map;

/**
 * The image-and-text feed requests on the app's API host: a feed's content (feed?feedId=, data:
 * text and images) and the publish (publish: uid, topicId, feedId, text, images as comma-joined
 * uploaded urls; data.feedId). Each answers the whole envelope; code "A00000" is success.
 */
public class ImageTextApi {
    static Request<JSONObject> request(String path, Map<String, String> params, Request.Method method) {
        return new Request.Builder<JSONObject>().url(ApiHostConfig.getConfig().apiHost + "/imagetext/" + path)
                .method(method).setParams(params).maxRetry(1).build(JSONObject.class);
    }

    public static void loadFeed(Map<String, String> params, IHttpCallback<JSONObject> callback) {
        request("feed", params, Request.Method.GET).sendRequest(callback);
    }

    /** On this thread: the whole answer, or null without one. */
    public static JSONObject publish(Map<String, String> params) {
        return request("publish", params, Request.Method.POST).execute().result;
    }
}
