package com.velreren.shortvideo.videocap.publish.worker;

import com.velreren.shortvideo.videocap.entity.ShortVideoInfo;
import com.velreren.shortvideo.videocap.entity.VideoDataModel;
import com.velreren.shortvideo.videocap.utils.GsonHolder;
import com.velreren.workflow.data.Data;

/**
 * The data that the publish steps hand on: the video's info and its feed placeholder, as JSON.
 */
class PublishData {
    static Data of(ShortVideoInfo info, VideoDataModel model) {
        return new Data.Builder()
                .putString("shortVideoEntity", GsonHolder.get().toJson(info))
                .putString("videoData", GsonHolder.get().toJson(model)).build();
    }
}
