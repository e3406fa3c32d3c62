/*
 * Runs the final publish step. It reads the video info and the feed placeholder from the step's
 * input JSON, builds the publish form and sends it on this thread through PublishApi.publish. On
 * success it stores the returned tvid, passes the result to SVPublishHelper, posts a finished
 * event and ends with SUCCESS. No answer, no data object, or any code other than A00000 goes to
 * handlePublishError instead; it then posts a failed event with the current progress and ends with
 * FAILURE. The finish listener is called once on each path.
 */
package com.velreren.shortvideo.videocap.publish.worker;

import android.os.Bundle;

import com.velreren.shortvideo.videocap.entity.ShortVideoInfo;
import com.velreren.shortvideo.videocap.entity.VideoDataModel;
import com.velreren.shortvideo.videocap.event.PublishEvent;
import com.velreren.shortvideo.videocap.publish.SVPublishHelper;
import com.velreren.shortvideo.videocap.publish.api.PublishApi;
import com.velreren.shortvideo.videocap.utils.DeviceInfoUtils;
import com.velreren.shortvideo.videocap.utils.GsonHolder;
import com.velreren.workflow.BaseWorker;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Last step: publishes the uploaded video with its title, cover, topic, place and privacy; the
 * server's video id (tvid) ends the publish, a refusal fails it with the server's code.
 */
public class PublishWorker extends BaseWorker {
    @Override
    public void doWork() {
        ShortVideoInfo info = GsonHolder.get().fromJson(getInputData().getString("shortVideoEntity"), ShortVideoInfo.class);
        VideoDataModel model = GsonHolder.get().fromJson(getInputData().getString("videoData"), VideoDataModel.class);
        Map<String, String> params = new HashMap<>();
        params.put("uid", DeviceInfoUtils.getUserId());
        params.put("file_id", info.fileId);
        params.put("title", info.videoTitle);
        params.put("description", info.videoDescription);
        // Cover, topic, place and privacy are sent as "" when unset; title and description go in
        // exactly as they are held.
        params.put("cover_url", info.coverSwiftUrl == null ? "" : info.coverSwiftUrl);
        params.put("duration", String.valueOf(info.duration));
        params.put("topic_id", info.hashtagId == null ? "" : info.hashtagId);
        params.put("poi_name", info.poiName == null ? "" : info.poiName);
        params.put("city", info.cityName == null ? "" : info.cityName);
        params.put("privacy", info.privatePolicy == null ? "" : info.privatePolicy);
        JSONObject answer = PublishApi.publish(params);
        // data is read before the test so that one check covers both a null answer and an answer
        // without data.
        JSONObject data = answer == null ? null : answer.optJSONObject("data");
        if (data == null || !"A00000".equals(answer.optString("code"))) {
            // optInt returns the fallback 0 when the code is not a number, as with a code like
            // "A00001"; a code "500" would come through as 500. No answer at all gives 0 and the
            // message "no answer".
            int code = answer == null ? 0 : answer.optInt("code", 0);
            SVPublishHelper.handlePublishError(mContext, model, info, code, answer == null ? "no answer" : answer.optString("msg"), true);
            // The failed event carries the progress the model arrived with, for example 90 after
            // the upload step set it.
            post(-1, model.uploadProgress);
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
            return;
        }
        info.tvid = data.optString("tvid");
        SVPublishHelper.handleUploadSuccess(model, info, true);
        // Success reports status 2 with progress 100.
        post(2, 100);
        mWorkFinishListener.onWorkFinish(Result.SUCCESS);
    }

    /** Tells the publish page (PublishEvent 10003) that the publish ended: 2 published, -1 failed. */
    static void post(int status, int progress) {
        Bundle data = new Bundle();
        data.putInt("EVENT_STATUS", status);
        data.putInt("EVENT_PROGRESS", progress);
        EventBus.getDefault().post(new PublishEvent(10003).setData(data));
    }
}
