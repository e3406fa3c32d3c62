package com.velreren.shortvideo.videocap.publish.api;

import android.net.Uri;

import com.iqiyi.wow.ApiHostConfig;
import com.velreren.shortvideo.videocap.publish.entity.TopicSearchEntity;

import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;

/**
 * The short-video topic (hashtag) requests, on the app's API host. Each answers the whole
 * envelope; the topics are under "data".
 */
public class TopicRequests {
    static String path(String name) {
        return ApiHostConfig.getConfig().apiHost + "/shortvideo/hashtag/" + name;
    }

    static void send(Uri.Builder url, IHttpCallback callback) {
        new Request.Builder<JSONObject>().url(url.build().toString()).maxRetry(1).build(JSONObject.class).sendRequest(callback);
    }

    /** Topics whose names hold the keyword, a page of entity.size from entity.next. */
    public static void searchTopics(TopicSearchEntity entity, IHttpCallback callback) {
        send(Uri.parse(path("search")).buildUpon()
                .appendQueryParameter("keyword", entity.keyWord == null ? "" : entity.keyWord)
                .appendQueryParameter("business_type", String.valueOf(entity.businessType))
                .appendQueryParameter("video_ids", entity.videoIds == null ? "" : entity.videoIds)
                .appendQueryParameter("next", String.valueOf(entity.next))
                .appendQueryParameter("size", String.valueOf(entity.size)), callback);
    }

    /** The topics offered for this kind of publishing, a page from next. */
    public static void fetchTopics(int businessType, int next, String videoIds, IHttpCallback callback) {
        send(Uri.parse(path("list")).buildUpon()
                .appendQueryParameter("business_type", String.valueOf(businessType))
                .appendQueryParameter("video_ids", videoIds == null ? "" : videoIds)
                .appendQueryParameter("next", String.valueOf(next)), callback);
    }

    /** One topic by id, under data.hashtag. */
    public static void fetchTopic(int businessType, String topicId, IHttpCallback callback) {
        send(Uri.parse(path("info")).buildUpon()
                .appendQueryParameter("business_type", String.valueOf(businessType))
                .appendQueryParameter("topic_id", topicId == null ? "" : topicId), callback);
    }
}
