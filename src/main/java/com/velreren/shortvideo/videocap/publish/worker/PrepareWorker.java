package com.velreren.shortvideo.videocap.publish.worker;

import com.velreren.shortvideo.videocap.entity.ShortVideoInfo;
import com.velreren.shortvideo.videocap.entity.VideoDataModel;
import com.velreren.shortvideo.videocap.publish.SVPublishHelper;
import com.velreren.shortvideo.videocap.utils.FileUtils;
import com.velreren.shortvideo.videocap.utils.GsonHolder;
import com.velreren.workflow.BaseWorker;
import com.velreren.workflow.data.Data;

/**
 * First step of a publish: marks the video as publishing (store, feed placeholder, pages) and
 * checks that the combined file is there, with its size, for the upload.
 */
public class PrepareWorker extends BaseWorker {
    @Override
    public void doWork() {
        ShortVideoInfo info = GsonHolder.get().fromJson(getInputData().getString("shortVideoEntity"), ShortVideoInfo.class);
        VideoDataModel model = GsonHolder.get().fromJson(getInputData().getString("videoData"), VideoDataModel.class);
        SVPublishHelper.updatePublishVideoStatus(mContext, model, info);
        if (!FileUtils.isFileExist(info.videoPath)) {
            SVPublishHelper.handleUploadError(mContext, model, info, 0, "no video file", "E30001", true);
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
            return;
        }
        info.videoSize = FileUtils.getFileSize(info.videoPath);
        setOutputData(PublishData.of(info, model));
        mWorkFinishListener.onWorkFinish(Result.SUCCESS);
    }
}
