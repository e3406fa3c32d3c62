/*
 * Runs the upload step. The video file is uploaded on this thread first, and the cover only after
 * the video succeeds and coverPath names an existing file. The fileId and the cover url then go on
 * to the publish step through PublishData. A failed video upload, or a failed cover upload when a
 * cover file exists, is reported as E40001 through handleUploadError and ends the step with
 * FAILURE.
 */
package com.velreren.shortvideo.videocap.publish.worker;

import android.text.TextUtils;

import com.velreren.shortvideo.videocap.entity.ShortVideoInfo;
import com.velreren.shortvideo.videocap.entity.VideoDataModel;
import com.velreren.shortvideo.videocap.publish.SVPublishHelper;
import com.velreren.shortvideo.videocap.publish.api.PublishApi;
import com.velreren.shortvideo.videocap.utils.DeviceInfoUtils;
import com.velreren.shortvideo.videocap.utils.GsonHolder;
import com.velreren.workflow.BaseWorker;

import java.io.File;

import org.json.JSONObject;

/**
 * Second step: uploads the video file, then its cover when there is one; the file id and the
 * cover's address go on to the publish step.
 */
public class UploadWorker extends BaseWorker {
    @Override
    public void doWork() {
        ShortVideoInfo info = GsonHolder.get().fromJson(getInputData().getString("shortVideoEntity"), ShortVideoInfo.class);
        VideoDataModel model = GsonHolder.get().fromJson(getInputData().getString("videoData"), VideoDataModel.class);
        String uid = DeviceInfoUtils.getUserId();
        JSONObject video = PublishApi.uploadFile(uid, new File(info.videoPath));
        // Because the video is checked first, a failed video upload never goes on to upload the
        // cover.
        JSONObject cover = video == null || TextUtils.isEmpty(info.coverPath) || !new File(info.coverPath).isFile()
                ? null : PublishApi.uploadFile(uid, new File(info.coverPath));
        // The cover test repeats the one above, so a null cover counts as failure only when a
        // cover file exists; an empty or missing coverPath lets the publish go on without a cover.
        if (video == null || (cover == null && !TextUtils.isEmpty(info.coverPath) && new File(info.coverPath).isFile())) {
            SVPublishHelper.handleUploadError(mContext, model, info, 0, "upload failed", "E40001", true);
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
            return;
        }
        info.fileId = video.optString("fileId");
        if (cover != null) {
            info.coverSwiftUrl = cover.optString("url");
        }
        // Set to 90 after both uploads; the publish step reports this value if the publish fails.
        model.uploadProgress = 90;
        setOutputData(PublishData.of(info, model));
        mWorkFinishListener.onWorkFinish(Result.SUCCESS);
    }
}
