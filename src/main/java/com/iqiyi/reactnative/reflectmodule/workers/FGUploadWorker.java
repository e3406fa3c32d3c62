/*
 * Uploads a finished video described by a JSON feed and records the upload result back into that
 * feed. doWork parses the feed from the input data and requests an access token; a successful
 * token response calls doUpload. doUpload checks the local file, builds the upload parameters and
 * starts the upload. On success, the returned file id and cover URLs are added to the feed, which
 * is passed on as output data, and the local video is deleted. Once the feed is parsed, each
 * failure branch marks it with status 1001 through setFeedStatus and reports FAILURE. The feed and
 * the last progress value are fields shared by these asynchronous callbacks.
 */
package com.iqiyi.reactnative.reflectmodule.workers;

import android.text.TextUtils;

import com.iqiyi.commlib.utils.CommonUtils;
import com.iqiyi.creation.helper.FailLogSaver;
import com.iqiyi.creation.pingback.DraftAnalytics;
import com.iqiyi.upload.sdk.api.video.callback.UploadCallback;
import com.iqiyi.upload.sdk.api.video.model.UploadParams;
import com.iqiyi.upload.sdk.api.video.model.UploadResult;
import com.iqiyi.mp.feed.FeedManager;
import com.iqiyi.mp.http.MPHttpRequests;
import com.iqiyi.paopao.middlecommon.upload.ContainerDelegate;
import com.iqiyi.reactnative.utils.RnUtils;
import com.iqiyi.reactnative.utils.UserInfoProvider;
import com.iqiyi.reactnative.reflectmodule.PGCReactFragmentModule;
import com.velreren.workflow.BaseWorker;
import com.velreren.workflow.data.Data;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.file.FileHelper;
import org.velreren.context.QyContext;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

public class FGUploadWorker extends BaseWorker {
    Data input;
    JSONObject feed;
    /**
     * Latest upload progress, from onProgress. setFeedStatus saves it as the feed's percent and
     * sends it with the failure report.
     */
    int upLoadPercent;
    /**
     * Reason for the latest failure. It must be set before setFeedStatus, because
     * createUploadFailLog reads it from there.
     */
    String uploadFailLogString;

    /**
     * Fail log text: the reason followed by the full feed JSON.
     */
    String createUploadFailLog() {
        String result = "upload fail reason is: " + uploadFailLogString;
        result += "\nupload material detail message is: \n" + feed.toString() + "\n";
        return result;
    }

    /**
     * Called only from the token response handler, with a non-empty token.
     */
    public void doUpload(String token) {
        CommonUtils.log("MPRN", "FGUploadWorker doUpload!");
        // fromSource is optional in the input; when it is absent, an empty string is used.
        String fromSource = input.getString("fromSource") != null ? input.getString("fromSource") : "";
        String title = feed.optString("feedTitle", "");
        String description = feed.optString("description", "");
        final String videoUrl = feed.optString("videoUrl", "");
        String coverThumbnailsUrl = feed.optString("thumbnail", "");
        // True only when the feed's isPGC is exactly 1; a missing value counts as 0.
        boolean isPGC = (feed.optInt("isPGC", 0) == 1) ? true : false;
        // The video file must exist locally; otherwise the upload is never started.
        if (TextUtils.isEmpty(videoUrl) || !FileHelper.isFileExist(videoUrl)) {
            CommonUtils.log("MPRN", "FGUploadWorker videoUrl is empty or videoFile not exist!");
            uploadFailLogString = "videoUrl is empty or videoFile not exist!";
            setFeedStatus(feed, "1001");
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
            return;
        }
        if (coverThumbnailsUrl.startsWith("file://")) {
            coverThumbnailsUrl = coverThumbnailsUrl.substring("file://".length());
        }
        UploadParams data = FeedManager.createUploadParams(videoUrl, coverThumbnailsUrl, feed.optString("feedItemId", ""), "7", fromSource, isPGC);
        // No upload parameters means no upload; this counts as a failure.
        if (data == null) {
            CommonUtils.log("MPRN", "FGUploadWorker fail for data is null!");
            uploadFailLogString = "FGUploadWorker fail for data is null!";
            setFeedStatus(feed, "1001");
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
            return;
        }
        data.setUserId(UserInfoProvider.getUserId());
        data.setDfp(feed.optString("dfp", ""));
        // An empty description falls back to a fixed default text, and an empty title then falls
        // back to the description, so both end up non-empty.
        description = TextUtils.isEmpty(description) ? "分享视频" : description;
        title = TextUtils.isEmpty(title) ? description : title;
        // The description sent is capped at 100 characters: a 150-character description keeps its
        // first 100.
        String title_dbjc = description;
        if (title_dbjc.length() > 100) {
            title_dbjc = title_dbjc.substring(0, 100);
        }
        // The title is capped at 30 characters: a 45-character title is cut to its first 30.
        data.setTitle(title.length() > 30 ? title.substring(0, 30) : title);
        data.setDescription(title_dbjc);
        final FGUploadWorker owner = this;
        data.setAccessToken(token);
        ContainerDelegate.upload(QyContext.sAppContext, data, new UploadCallback() {
            long lastTime = 0;
            int lastProgress = 0;

            @Override
            public void onProgress(int progress) {
                CommonUtils.log("MPRN", "FGUploadWorker uploadVideo progress " + progress);
                // Kept so that a later failure can record how far the upload got.
                upLoadPercent = progress;
                RnUtils.report("uploading", String.valueOf(progress), owner.feed.optString("feedItemId"));
            }

            @Override
            public void onSuccess(UploadParams data, UploadResult result) {
                // A null result, even inside onSuccess, is treated as a failure.
                if (result != null) {
                    try {
                        DraftAnalytics.track("hjbj", "topbar", "upload");
                        // The server-side file id and the three cover URLs are added to the feed
                        // before it becomes output data.
                        feed.put("fileId", result.getFileId());
                        feed.put("coverSwiftURL", result.getCoverSwiftUrl());
                        feed.put("coverShareURL", result.getCoverShareUrl());
                        feed.put("coverInnerURL", result.getCoverInnerUrl());
                        Data output = new Data.Builder().from(input).putString("feed", feed.toString()).build();
                        setOutputData(output);
                        CommonUtils.log("MPRN", "FGUploadWorker success!");
                        // The local video is deleted only after the output data carrying the
                        // upload result has been set.
                        if (!TextUtils.isEmpty(videoUrl)) {
                            if (FileHelper.isFileExist(videoUrl)) {
                                FileHelper.deleteFile(new File(videoUrl));
                                CommonUtils.log("MPRN", "FGUploadWorker deleteInputVideoFile: " + videoUrl);
                            }
                        }
                        mWorkFinishListener.onWorkFinish(Result.SUCCESS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.log("MPRN", "FGUploadWorker fail for JSONException! " + e);
                        uploadFailLogString = "FGUploadWorker fail for JSONException!";
                        setFeedStatus(feed, "1001");
                        mWorkFinishListener.onWorkFinish(Result.FAILURE);
                    }
                } else {
                    CommonUtils.log("MPRN", "FGUploadWorker fail for uploadResult is null!");
                    uploadFailLogString = "FGUploadWorker fail for uploadResult is null!";
                    setFeedStatus(feed, "1001");
                    mWorkFinishListener.onWorkFinish(Result.FAILURE);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                CommonUtils.log("MPRN", "FGUploadWorker fail for uploadVideo fail " + msg + " !");
                // SDK upload failure; the server message goes into the fail log.
                uploadFailLogString = "FGUploadWorker fail for uploadVideo fail! response message is: " + msg;
                setFeedStatus(feed, "1001");
                mWorkFinishListener.onWorkFinish(Result.FAILURE);
            }
        });
    }

    @Override
    public void doWork() {
        CommonUtils.log("MPRN", "FGUploadWorker dowork!");
        input = getInputData();
        String feedStr = input.getString("feed");
        // With no feed there is nothing to mark, so only the listener is told.
        if (TextUtils.isEmpty(feedStr)) {
            CommonUtils.log("MPRN", "feed should not be empty!");
            uploadFailLogString = "upload feed is empty!";
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
            return;
        }
        try {
            feed = new JSONObject(feedStr);
        } catch (JSONException e) {
            uploadFailLogString = "upload feed has JSONException!";
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
            e.printStackTrace();
            return;
        }
        MPHttpRequests.getBaseLineAccessToken(new IHttpCallback<JSONObject>() {
            @Override
            public void onErrorResponse(HttpException exception) {
                exception.printStackTrace();
                CommonUtils.log("MPRN", "FGUploadWorker getToken fail for ErrorResponse " + exception + " !");
                uploadFailLogString = "FGUploadWorker getToken fail for ErrorResponse!";
                setFeedStatus(feed, "1001");
                mWorkFinishListener.onWorkFinish(Result.FAILURE);
            }

            @Override
            public void onResponse(JSONObject object) {
                try {
                    // Only response code 0 with a non-empty token goes on to the upload. The
                    // success line is logged after doUpload has started it.
                    if ("0".equals(object.optString("code"))) {
                        String token = object.optString("token");
                        if (!TextUtils.isEmpty(token)) {
                            doUpload(token);
                            CommonUtils.log("MPRN", "FGUploadWorker getToken success!");
                            return;
                        } else {
                            CommonUtils.log("MPRN", "FGUploadWorker getToken fail for token is null!");
                            uploadFailLogString = "FGUploadWorker getToken fail for token is null!";
                            setFeedStatus(feed, "1001");
                            mWorkFinishListener.onWorkFinish(Result.FAILURE);
                        }
                    } else {
                        CommonUtils.log("MPRN", "FGUploadWorker getToken fail for response code != 0!");
                        uploadFailLogString = "FGUploadWorker getToken fail for response code != 0!";
                        setFeedStatus(feed, "1001");
                        mWorkFinishListener.onWorkFinish(Result.FAILURE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.log("MPRN", "FGUploadWorker getToken fail for Exception " + e + " !");
                    uploadFailLogString = "FGUploadWorker getToken fail for Exception!";
                    setFeedStatus(feed, "1001");
                    mWorkFinishListener.onWorkFinish(Result.FAILURE);
                }
            }
        });
    }

    /**
     * Every caller is on a failure path. It sends upload_fail analytics, saves the feed with the
     * given status, the chain id and the last percent, then reports the failure. It also writes
     * the fail log twice under names keyed by the device id.
     */
    void setFeedStatus(JSONObject feed, String status) {
        DraftAnalytics.track("hjbj", "topbar", "upload_fail");
        try {
            feed.put("status", status);
            feed.put("publishId", mChainId.toString());
            feed.put("percent", upLoadPercent);
            PGCReactFragmentModule.doSaveFragmentFeed(feed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RnUtils.report("failure", String.valueOf(upLoadPercent), feed.optString("feedItemId"));
        FailLogSaver.getInstance().saveLog(QyContext.sAppContext, createUploadFailLog(), "fragment_upload_" + UserInfoProvider.getDeviceId());
        FailLogSaver.getInstance().saveLog(createUploadFailLog(), "fragment_upload_" + UserInfoProvider.getDeviceId() + ".log");
    }
}
