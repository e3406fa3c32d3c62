/*
 * Publishes a feed held as JSON in the worker's input data. doWork first fetches an access token
 * over HTTP, and only once that succeeds does it call doUpload. doUpload sends either a video with
 * its thumbnail through ContainerDelegate, when FeedManager builds upload params, or only the
 * thumbnail image through UploadManager. On success, the upload results are merged into the feed
 * and passed on as output data. Failures write a status into the feed through setFeedStatus,
 * notify, and report FAILURE to mWorkFinishListener. RnCache, keyed by the chain id, carries a
 * FeedPublishInfo token and fileId between runs.
 */
package com.iqiyi.reactnative.reflectmodule.workers;

import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.commlib.utils.CommonUtils;
import com.iqiyi.mp.event.bus.MpEvent;
import com.iqiyi.mp.feed.FeedManager;
import com.iqiyi.mp.http.AccessToken;
import com.iqiyi.mp.http.MPHttpRequests;
import com.iqiyi.lib.network.base.entity.BaseResponse;
import com.iqiyi.paopao.middlecommon.upload.ContainerDelegate;
import com.iqiyi.reactnative.RnCache;
import com.iqiyi.reactnative.entity.FeedPublishInfo;
import com.iqiyi.reactnative.utils.RnUtils;
import com.iqiyi.reactnative.utils.UserInfoProvider;
import com.iqiyi.reactnative.reflectmodule.PGCReactPGCModule;
import com.iqiyi.upload.sdk.client.core.UploadManager;
import com.iqiyi.upload.sdk.api.video.callback.UploadCallback;
import com.iqiyi.upload.sdk.api.video.model.UploadParams;
import com.iqiyi.upload.sdk.api.video.model.UploadResult;
import com.velreren.workflow.BaseWorker;
import com.velreren.workflow.data.Data;
import com.velreren.workflow.log.PublishLog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * One step in a worker chain; mChainId identifies the chain and is used as the key for every log
 * record and for the RnCache entry.
 */
public class UploadWorker extends BaseWorker {

    @Override
    public void doWork() {

        CommonUtils.log("MPRN", "AtokenWorker dowork!");
        PublishLog.record("MPRN", mChainId.toString(), "AtokenWorker dowork!");

        Data inputData = getInputData();

        final String feedStr = inputData.getString("feed");

        // No JSON exists yet to save a status into, so the publish result is notified directly
        // instead of going through setFeedStatus.
        if (TextUtils.isEmpty(feedStr)) {
            CommonUtils.log("MPRN", "feed should not be empty!");
            PublishLog.record("MPRN", mChainId.toString(), "feed should not be empty!");
            RnUtils.notifyPublishResult(false);
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
            return;
        }
        try {
            // Parsed here so the token callbacks can record a failure status on this object; a
            // parse error skips the request and reports FAILURE with no status saved.
            final JSONObject feed = new JSONObject(feedStr);
            MPHttpRequests.getPGCAccessToken(new IHttpCallback<BaseResponse<AccessToken>>() {
                @Override
                public void onErrorResponse(HttpException e) {
                    CommonUtils.log("MPRN", "AtokenWorker fail3!");
                    setFeedStatus(feed, "2001", false);
                    PublishLog.record("MPRN", mChainId.toString(), "AtokenWorker fail3!");
                    mWorkFinishListener.onWorkFinish(Result.FAILURE);
                }

                @Override
                public void onResponse(BaseResponse<AccessToken> response) {
                    // A usable token needs a non-null response, the code "0", non-null data, and
                    // isSuccess() on that data; each failure branch saves the same status and
                    // fails the work.
                    if (response != null && "0".equals(response.getCode()) && response.getData() != null) {
                        AccessToken atoken = response.getData();

                        if (atoken.isSuccess()) {
                            String token = atoken.getAccessToken();
                            // doUpload reads and parses the feed again from input data and
                            // finishes the work itself, so the log lines that follow can run
                            // before the upload ends.
                            doUpload(token);
                            CommonUtils.log("MPRN", "AtokenWorker success!");
                            PublishLog.record("MPRN", mChainId.toString(), "AtokenWorker success!");
                        } else {
                            setFeedStatus(feed, "2001", false);
                            CommonUtils.log("MPRN", "AtokenWorker fail1!");
                            PublishLog.record("MPRN", mChainId.toString(), "AtokenWorker fail1!");
                            mWorkFinishListener.onWorkFinish(Result.FAILURE);
                        }
                    } else {
                        setFeedStatus(feed, "2001", false);
                        CommonUtils.log("MPRN", "AtokenWorker fail2!");
                        PublishLog.record("MPRN", mChainId.toString(), "AtokenWorker fail2!");
                        mWorkFinishListener.onWorkFinish(Result.FAILURE);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
        }
    }

    /**
     * Public entry that needs the access token obtained in doWork; it ends the work through its
     * own checks or through the callbacks of whichever upload path it takes.
     */
    public void doUpload(String accessToken) {
        CommonUtils.log("MPRN", "UploadWorker dowork!");
        PublishLog.record("MPRN", mChainId.toString(), "doUpload");
        final Data inputData = getInputData();
        String feedStr = inputData.getString("feed");
        // A missing fromSource becomes an empty string before it is passed to FeedManager.
        final String fromSource = (inputData.getString("fromSource") != null)? inputData.getString("fromSource") : "";

        // The same empty-feed check as in doWork, since doUpload can be called on its own.
        if (TextUtils.isEmpty(feedStr)) {
            CommonUtils.log("MPRN", "feed should not be empty!");
            RnUtils.notifyPublishResult(false);
            PublishLog.record("MPRN", mChainId.toString(), "feed should not be empty!");
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
            return;
        }
        try {
            final JSONObject feed = new JSONObject(feedStr);
            final String feedTitle = feed.optString("feedTitle", "");
            final String feedDescription = feed.optString("description", "");
            final String videoUrl = feed.optString("videoUrl", "");
            final String thumbnailUrl = feed.optString("thumbnail", "");
            final boolean pgc = feed.optInt("isPGC", 0) == 1;
            final String filePath = thumbnailUrl.startsWith("file://") ? thumbnailUrl.substring(7) : thumbnailUrl;
            final String feedItemId = feed.optString("feedItemId", "");

            // A non-null result selects the video upload path; null falls through to the
            // image-only upload in the else branch.
            UploadParams uploadRequest = FeedManager.createUploadParams(videoUrl,filePath, feedItemId, "4", fromSource, pgc);

            if(uploadRequest != null){
                String token = "";
                String fileId = "";
                // A FeedPublishInfo left by an earlier high-risk failure supplies a token and
                // fileId for this upload. The entry is removed only when both are non-empty. When
                // there is no entry, both go out as empty strings.
                Object cache = RnCache.get(mChainId.toString());
                if (cache instanceof FeedPublishInfo) {
                    token = ((FeedPublishInfo) cache).getToken();
                    fileId = ((FeedPublishInfo) cache).getFileId();
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(fileId)) {
                        CommonUtils.log("MPRN", "Meta09Worker has token to verify");
                        PublishLog.record("MPRN", mChainId.toString(), "Meta09Worker has token to verify");
                        RnCache.remove(mChainId.toString());
                    }
                }
                uploadRequest.setFileId(fileId);
                uploadRequest.setToken(token);
                uploadRequest.setUserId(UserInfoProvider.getUserId());
                uploadRequest.setDfp(feed.optString("dfp", ""));

                // Captured by the callback below, so progress events are posted only when the feed
                // has a video URL.
                boolean noticeProgress = !TextUtils.isEmpty(videoUrl);
                // The title falls back to the description before truncation, e.g. an empty title
                // with a 150-char description gives a 100-char description and a 30-char title.
                String desc = TextUtils.isEmpty(feedDescription) ? "\u5206\u4eab\u89c6\u9891" : feedDescription;
                String title = TextUtils.isEmpty(feedTitle) ?  desc: feedTitle;
                if (desc.length() > 100) {
                    desc = desc.substring(0, 100);
                }

                if (title.length() > 30) {
                    title = title.substring(0, 30);
                }
                uploadRequest.setTitle(title);
                uploadRequest.setDescription(desc);
                uploadRequest.setAccessToken(accessToken);
                ContainerDelegate.upload(QyContext.sAppContext, uploadRequest, new UploadCallback() {
                    // Per-upload throttle state for onProgress; lastTime starting at 0 makes the
                    // first progress call always post.
                    int lastProgress = 0;
                    long lastTime = 0;

                    @Override
                    public void onSuccess(UploadParams uploadRequest, UploadResult result) {
                        if (result != null) {
                            try {
                                // Merges the upload result into the feed; a JSONException here is
                                // only printed, and the output is still set and SUCCESS reported.
                                feed.put("fileId", result.getFileId());
                                feed.put("coverSwiftURL", result.getCoverSwiftUrl());
                                feed.put("coverShareURL", result.getCoverShareUrl());
                                feed.put("coverInnerURL", result.getCoverInnerUrl());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The output copies every input value and replaces only "feed" with
                            // the enriched JSON, so the next worker in the chain sees the fileId
                            // and cover URLs.
                            setOutputData(new Data.Builder().from(inputData).putString("feed", feed.toString()).build());
                            CommonUtils.log("MPRN", "UploadWorker success1!");
                            PublishLog.record("MPRN", mChainId.toString(), "UploadWorker success1!");
                            mWorkFinishListener.onWorkFinish(Result.SUCCESS);
                        } else {
                            setFeedStatus(feed, "2001", false);
                            CommonUtils.log("MPRN", "UploadWorker fail1!");
                            PublishLog.record("MPRN", mChainId.toString(), "UploadWorker fail1!");
                            mWorkFinishListener.onWorkFinish(Result.FAILURE);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        CommonUtils.log("MPRN", "UploadWorker fail2!");
                        PublishLog.record("MPRN", mChainId.toString(), "UploadWorker onFail", code, msg);
                        // Only code 214 with this message prefix is treated specially: the text
                        // after the prefix is parsed as JSON whose "data" object may carry a
                        // fileId and token.
                        if (code == 214 && msg.startsWith("high risk error")) {
                            try {
                                JSONObject jsonData = new JSONObject(msg.substring("high risk error".length()));
                                JSONObject data = jsonData.optJSONObject("data");
                                if (data != null) {
                                    String fileId = data.optString("fileId", "");
                                    String token = data.optString("token", "");
                                    if (!TextUtils.isEmpty(token)) {
                                        Object cache = RnCache.get(mChainId.toString());
                                        // When the cached info needs appeal or verification, the
                                        // new token and fileId are stored back under the chain id
                                        // for the next run and the info is posted on the event
                                        // bus. Only the appeal case saves a status, with pkgFree
                                        // true. When data is missing or parsing throws, no status
                                        // is saved.
                                        if (cache != null) {
                                            FeedPublishInfo feedPublishInfo = (FeedPublishInfo) cache;
                                            if (feedPublishInfo.needAppeal() || feedPublishInfo.needVerify()) {
                                                feedPublishInfo.setToken(token);
                                                feedPublishInfo.setFileId(fileId);

                                                RnCache.put(mChainId.toString(), feedPublishInfo);

                                                CommonUtils.log("MPRN", "post QY_PGC_VERIFY_PUBLISH");
                                                EventBus.getDefault().post(new MpEvent(200120).setData(feedPublishInfo));

                                                if (feedPublishInfo.needAppeal()) {
                                                    setFeedStatus(feed, "2001", true, code + "", msg);
                                                }
                                            }
                                        } else {
                                            setFeedStatus(feed, "2001", false, code + "", msg);
                                        }
                                    } else {
                                        setFeedStatus(feed, "2001", false, code + "", msg);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            // Any other failure saves the status together with the code and
                            // message.
                            setFeedStatus(feed, "2001", false, code + "", msg);
                        }
                        // Reached on every onFail path, including the cached-token case, so the
                        // work always ends as FAILURE here.
                        mWorkFinishListener.onWorkFinish(Result.FAILURE);
                    }

                    @Override
                    public void onProgress(int i) {
                        if (!noticeProgress) {
                            return;
                        }
                        long currentTime = System.currentTimeMillis();
                        // Posts when progress rose by more than 10 since the last post, a second
                        // has passed, or progress reached 100; e.g. after posting 20, a value of
                        // 30 within the second is skipped but 31 is posted.
                        if ((i > lastProgress + 10 ) || (currentTime - lastTime >= 1000) || i >= 100) {
                            Bundle bundle = new Bundle();
                            bundle.putString("status", "uploading");
                            bundle.putString("name", "QYPGCPublishStatusChange");
                            // Progress is sent as a fraction string, e.g. 45 becomes "0.45".
                            bundle.putString("uploadPercent", String.valueOf((float)i / 100f));
                            bundle.putString("id", "" + feedItemId);

                            EventBus.getDefault().post(new MpEvent(200096).setBundle(bundle));
                            CommonUtils.log("MPRN", "UploadWorker progress" + i);
                            lastProgress = i;
                            lastTime = currentTime;
                        }
                    }
                });
            } else {
                // Image-only upload of the thumbnail path as a jpg with mode 1 and business type
                // "image"; no token, fileId or title is attached.
                UploadParams request = new UploadParams();
                request.setFilePath(filePath);
                request.setSavePath(null);
                request.setAccessToken(accessToken);
                request.setTag(null);
                request.setFileType("jpg");
                request.setMode(1);
                request.setBusinessType("image");

                UploadManager.getInstance().upload(QyContext.sAppContext, request, new UploadCallback() {
                    @Override
                    public void onProgress(int progress) {}

                    @Override
                    public void onSuccess(UploadParams uploadRequest, UploadResult result) {
                        if (result != null) {
                            try {
                                // Output is set only after all three URLs are put; a JSONException
                                // skips setOutputData, but SUCCESS is still reported below.
                                feed.put("coverSwiftURL", result.getSwiftUrl());
                                feed.put("coverShareURL", result.getShareUrl());
                                feed.put("coverInnerURL", result.getInnerUrl());
                                setOutputData(new Data.Builder().from(inputData).putString("feed", feed.toString()).build());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            CommonUtils.log("MPRN", "UploadWorker success2!");
                            PublishLog.record("MPRN", mChainId.toString(), "UploadWorker success2!");
                            mWorkFinishListener.onWorkFinish(Result.SUCCESS);
                        } else {
                            setFeedStatus(feed, "2001", false);
                            PublishLog.record("MPRN", mChainId.toString(), "UploadWorker fail3!");
                            CommonUtils.log("MPRN", "UploadWorker fail3!");
                            mWorkFinishListener.onWorkFinish(Result.FAILURE);
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {
                        // The numeric failure code is stored as its decimal string along with the
                        // message.
                        setFeedStatus(feed, "2001", false, i+"", s);
                        CommonUtils.log("MPRN", "UploadWorker fail! reason:", s == null ? "" : s);
                        PublishLog.record("MPRN", mChainId.toString(), "UploadWorker fail! reason:", s != null ? s : "");
                        mWorkFinishListener.onWorkFinish(Result.FAILURE);
                    }

                });
            }
        } catch (JSONException e) {
            PublishLog.record("MPRN", mChainId.toString(), "upload exception");
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
            e.printStackTrace();
        }
    }

    /**
     * Records a failure status with no errorCode or errorMessage, because the 5-argument form
     * skips null values.
     */
    void setFeedStatus(JSONObject feed, String status, boolean pkgFree) {
        setFeedStatus(feed, status, pkgFree, null, null);
    }

    /**
     * Feeds with a non-empty tvId are not written; they only trigger notifyUpdateStatus. Other
     * feeds get status, publishId set to the chain id, and optional error fields, are saved
     * through doSavePGCFeed, and then notifyPublishStatus is called. Both notifications pass false
     * plus the given pkgFree.
     */
    void setFeedStatus(JSONObject feed, String status, boolean pkgFree, String code, String msg) {
        boolean tv = !TextUtils.isEmpty(feed.optString("tvId", ""));
        //tv不走本地存储
        if (!tv) {
            try {
                feed.put("status", status);
                feed.put("publishId", mChainId.toString());
                // Empty or null code and msg leave any earlier errorCode or errorMessage in the
                // feed unchanged.
                if (!TextUtils.isEmpty(code)) {
                    feed.put("errorCode", code);
                }
                if (!TextUtils.isEmpty(msg)) {
                    feed.put("errorMessage", msg);
                }

                PGCReactPGCModule.doSavePGCFeed(feed);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (tv) {
            RnUtils.notifyUpdateStatus(false, pkgFree);
        } else {
            RnUtils.notifyPublishStatus(false, pkgFree);
        }

    }
}
