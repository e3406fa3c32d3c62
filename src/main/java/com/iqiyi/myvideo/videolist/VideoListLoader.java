/*
 * start must run before refresh or onDelete, because both requests send the uid that start reads.
 * refresh replaces videos with the server's list and hands it to the activity. loadMore reports
 * the same list again with the end flag set. onDelete removes a row only after the server returns
 * code A00000. release clears the activity, so callbacks that arrive later skip their updates.
 */
package com.iqiyi.myvideo.videolist;

import com.google.gson.Gson;
import com.iqiyi.wow.ApiHostConfig;
import com.velreren.shortvideo.videocap.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import venus.myvideo.MyShortVideoListEntity;

/**
 * The signed-in user's videos from the short-video server (/shortvideo/video/list, the whole list
 * at once, so a load-more only marks the end), and their deletion (/shortvideo/video/delete). The
 * list is shared with the page's adapter, which removes a deleted row.
 */
public class VideoListLoader implements VideoListController, VideoListAdapter.Callback {
    MyVideoListActivity activity;
    String uid;
    List<MyShortVideoListEntity.VideoInfo> videos = new ArrayList<>();

    public VideoListLoader(MyVideoListActivity activity) {
        this.activity = activity;
    }

    /**
     * Both endpoints share this builder. For example, path "list" becomes apiHost +
     * "/shortvideo/video/list".
     */
    static Request<JSONObject> request(String path, Map<String, String> params) {
        return new Request.Builder<JSONObject>().url(ApiHostConfig.getConfig().apiHost + "/shortvideo/video/" + path)
                .method(Request.Method.GET).setParams(params).maxRetry(1).build(JSONObject.class);
    }

    @Override
    public void start() {
        uid = DeviceInfoUtils.getUserId();
    }

    @Override
    public void refresh() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        request("list", params).sendRequest(new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject answer) {
                // A missing body or a missing data object is handled like a network error, and so
                // is a response that arrives after release.
                JSONObject data = answer == null ? null : answer.optJSONObject("data");
                if (activity == null || data == null) {
                    onErrorResponse(null);
                    return;
                }
                MyShortVideoListEntity entity = new Gson().fromJson(data.toString(), MyShortVideoListEntity.class);
                // A null list from the server is replaced by an empty one, so the size calls below
                // and later loadMore and onDelete never see null.
                videos = entity.videos == null ? new ArrayList<MyShortVideoListEntity.VideoInfo>() : entity.videos;
                // The whole list arrives in one response, so the page index is set to the count.
                // For example, 12 videos give index 12.
                activity.setPageIndex(videos.size());
                activity.onVideoListLoaded(videos, 0, videos.size(), false, 1);
            }

            @Override
            public void onErrorResponse(HttpException e) {
                if (activity != null) {
                    activity.showNoNetwork();
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // No request is sent: nothing new is added after the current end, and the true flag marks
        // the list as finished.
        activity.onVideoListLoaded(videos, videos.size(), 0, true, 2);
    }

    @Override
    public void release() {
        activity = null;
    }

    @Override
    public VideoListAdapter.Callback getAdapterCallback() {
        return this;
    }

    @Override
    public void onDelete(final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // The video object is kept instead of relying on the position alone, because the list can
        // change before the reply arrives.
        final MyShortVideoListEntity.VideoInfo video = videos.get(position);
        params.put("tvid", video.tvid);
        request("delete", params).sendRequest(new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject answer) {
                if (activity != null && answer != null && "A00000".equals(answer.optString("code"))) {
                    // The index is looked up again because rows may have moved while the delete
                    // was running. A negative result means the video is no longer in the list, so
                    // nothing is removed.
                    int index = videos.indexOf(video);
                    if (index >= 0) {
                        activity.removeItem(index);
                    }
                }
            }

            // A failed delete is ignored, and the row stays in the list.
            @Override
            public void onErrorResponse(HttpException e) {
            }
        });
    }
}
