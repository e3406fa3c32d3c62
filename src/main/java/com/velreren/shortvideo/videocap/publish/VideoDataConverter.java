package com.velreren.shortvideo.videocap.publish;

import com.velreren.shortvideo.videocap.entity.ShortVideoInfo;
import com.velreren.shortvideo.videocap.entity.VideoDataModel;

/**
 * Makes the feed's placeholder of a video being published (a "fake" item with its own id) from
 * what the user set on the publish page.
 */
class VideoDataConverter {
    static VideoDataModel convert(ShortVideoInfo info, boolean isFake) {
        VideoDataModel model = new VideoDataModel();
        model.fakeId = "fake_" + System.currentTimeMillis();
        model.isFake = isFake;
        model.videoPath = info.videoPath;
        model.title = info.videoTitle;
        model.coverImage = info.coverPath;
        model.firstImage = info.firstImagePath;
        model.duration = info.duration;
        model.hashtag = info.hashtag;
        model.inputHashtag = info.inputHashtag;
        model.musicId = info.musicId;
        model.musicInfo = info.musicInfo;
        model.inputMusicId = info.inputMusicId;
        model.inputMusicInfo = info.inputMusicInfo;
        model.fromSource = info.fromType;
        model.jumpPage = VideoDataModel.PAGE_BASE;
        return model;
    }
}
