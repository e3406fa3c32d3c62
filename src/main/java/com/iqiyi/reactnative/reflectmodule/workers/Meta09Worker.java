/*
 * Sends a draft video feed's metadata to one of two upload requests and reports the outcome back
 * to the React Native layer. The "feed" input is parsed as JSON and copied into a flat string map,
 * and the isPGC flag picks between uploadVideoMetaInfoV2 (with a token cached in RnCache under the
 * chain id) and uploadVideoMetaInfo (with different field names). On success the local draft is
 * deleted and a success result is sent. On failure the draft is saved back with status "2001" and
 * any error code or message, unless the feed already carries a tvId. Every outcome ends in
 * mWorkFinishListener.onWorkFinish with SUCCESS or FAILURE, which lets the workflow continue.
 */
package com.iqiyi.reactnative.reflectmodule.workers;

import android.text.TextUtils;

import com.iqiyi.commlib.utils.CommonUtils;
import com.iqiyi.mp.event.bus.MpEvent;
import com.iqiyi.mp.http.MPHttpRequests;
import com.iqiyi.lib.network.base.entity.BaseResponse;
import com.iqiyi.reactnative.RnCache;
import com.iqiyi.reactnative.entity.FeedPublishInfo;
import com.iqiyi.reactnative.utils.RnUtils;
import com.iqiyi.reactnative.reflectmodule.PGCReactPGCModule;
import com.iqiyi.shortvideo.utils.ThumbnailParser;
import com.velreren.workflow.BaseWorker;
import com.velreren.workflow.data.Data;
import com.velreren.workflow.log.PublishLog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

public class Meta09Worker extends BaseWorker {
    /**
     * Rejects a missing or empty "feed" entry before any parsing: it reports a failed publish and
     * finishes with FAILURE. doMeta09 repeats the same check, so it stays correct when called on
     * its own.
     */
    @Override
    public void doWork() {
        CommonUtils.log("MPRN", "AtokenWorker dowork!");
        PublishLog.record("MPRN", new Object[]{mChainId.toString(), "AtokenWorker dowork!"});
        Data inputData = getInputData();
        String feedString = inputData.getString("feed");
        if (TextUtils.isEmpty(feedString)) {
            CommonUtils.log("MPRN", "feed should not be empty!");
            PublishLog.record("MPRN", new Object[]{mChainId.toString(), "feed should not be empty!"});
            RnUtils.notifyPublishResult(false);
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
            return;
        }
        doMeta09();
    }

    /**
     * Builds the request map from the parsed feed and starts one asynchronous upload. The worker's
     * result is delivered later from the HTTP callbacks, not when this method returns. Only a
     * JSONException thrown while the map is being built finishes the work synchronously.
     */
    public void doMeta09() {
        CommonUtils.log("MPRN", "Meta09Worker dowork!");
        PublishLog.record("MPRN", new Object[]{mChainId.toString(), "Meta09Worker dowork!"});
        String feedString = getInputData().getString("feed");
        if (TextUtils.isEmpty(feedString)) {
            CommonUtils.log("MPRN", "feed should not be empty!");
            PublishLog.record("MPRN", new Object[]{mChainId.toString(), "feed should not be empty!"});
            RnUtils.notifyPublishResult(false);
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
            return;
        }
        try {
            final JSONObject feed = new JSONObject(feedString);

            HashMap<String, String> map = new HashMap<>();
            // uploadType is sent on both branches and is an empty string when the feed lacks it.
            String uploadType = feed.optString("uploadType", "");
            map.put("uploadType", uploadType);
            String hotwordId;
            final String feedItemId;
            boolean isPGC;
            String coverSwiftURL;
            String thumbnail;
            // Only the integer value 1 selects the V2 branch. A missing field or any other value
            // takes the uploadVideoMetaInfo branch below.
            isPGC = feed.optInt("isPGC", 0) == 1;
            feedItemId = feed.optString("feedItemId", "");
            JSONArray poiList = feed.optJSONArray("poiList");
            // A non-empty poiList array is wrapped as {"poiList":[...]} and sent as a single
            // string under poiListString. A missing or empty array leaves the key out of the
            // request.
            if (poiList != null && poiList.length() > 0) {
                JSONObject poiJson = new JSONObject();
                poiJson.put("poiList", poiList);
                String poilist = poiJson.toString();
                if (!TextUtils.isEmpty(poilist)) {
                    map.put("poiListString", poilist);
                }
            }
            if (isPGC) {
                map.put("custom_content_mode", feed.optString("custom_content_mode", ""));
                map.put("description", feed.optString("description", ""));
                map.put("fileId", feed.optString("fileId", ""));
                map.put("feedTitle", feed.optString("feedTitle", ""));
                map.put("categoryId", feed.optString("categoryId", ""));
                map.put("tags", feed.optString("tags", ""));
                map.put("tvId", feed.optString("tvId", ""));
                map.put("taskId", feed.optString("taskId", ""));
                map.put("dfp", feed.optString("dfp", ""));
                // Unlike the other fields, dispatch_type falls back to "-1" rather than an empty
                // string when the feed omits it.
                map.put("dispatch_type", feed.optString("dispatch_type", "-1"));
                hotwordId = feed.optString("hotwordId", "");
                // quickAudit and hotwordId are added together, and only when hotwordId is
                // non-empty. quickAudit then defaults to "0".
                if (!TextUtils.isEmpty(hotwordId)) {
                    map.put("quickAudit", feed.optString("quickAudit", "0"));
                    map.put("hotwordId", feed.optString("hotwordId", ""));
                }
                coverSwiftURL = feed.optString("coverSwiftURL", "");
                map.put("imageUrl", coverSwiftURL);
                thumbnail = feed.optString("thumbnail", "");
                if (!TextUtils.isEmpty(thumbnail)) {
                    // The parsed size is sent only when both keys are present. For example, a
                    // thumbnail parsed as 720 by 1280 adds width "720" and height "1280". If
                    // parsing yields nothing, both are omitted, while imageUrl is always sent,
                    // possibly empty.
                    Map<String, Integer> widthHeight = ThumbnailParser.parseSize(thumbnail);
                    if (widthHeight != null && widthHeight.get("width") != null && widthHeight.get("height") != null) {
                        map.put("width", widthHeight.get("width").toString());
                        map.put("height", widthHeight.get("height").toString());
                    }
                }
                // The token stays empty unless this chain's RnCache entry is a FeedPublishInfo
                // holding a non-empty token. An empty token is still passed to the request.
                String token = "";
                Object object = RnCache.get(mChainId.toString());
                if (object instanceof FeedPublishInfo) {
                    FeedPublishInfo feedPublishInfo = (FeedPublishInfo) object;
                    token = feedPublishInfo.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        PublishLog.record("MPRN", new Object[]{mChainId.toString(), "Meta09Worker has token to verify"});
                        CommonUtils.log("MPRN", "Meta09Worker has token to verify " + token);
                        // The cache entry is dropped once its token has been used. As a result, a
                        // later -30001 response to this same request finds no entry, unless one
                        // was stored again, and is saved as a plain failure.
                        RnCache.remove(mChainId.toString());
                    }
                }
                // A non-empty tvId means the feed was already published. Success then sends an
                // update result instead of a publish result, and setFeedStatus leaves the stored
                // draft untouched.
                final boolean isPublished = !TextUtils.isEmpty(feed.optString("tvId", ""));
                MPHttpRequests.uploadVideoMetaInfoV2(map, token, new IHttpCallback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(BaseResponse<String> stringResponseEntity) {
                        // Only code "0" counts as success here. The draft identified by feedItemId
                        // is deleted before the result is sent and the work is finished.
                        if (stringResponseEntity != null && "0".equals(stringResponseEntity.getCode())) {
                            PublishLog.record("MPRN", new Object[]{mChainId.toString(), "Meta09Worker success1!"});
                            CommonUtils.log("MPRN", "Meta09Worker success1!");
                            PGCReactPGCModule.doDeltePGCFeed(feedItemId);
                            if (!isPublished) {
                                RnUtils.notifyPublishResult(true);
                            } else {
                                RnUtils.notifyUpdateResult(true);
                            }
                            mWorkFinishListener.onWorkFinish(Result.SUCCESS);
                        } else {
                            // For code -30001 with a non-empty URL in the data and a cached
                            // FeedPublishInfo that needs appeal or verification, the URL is stored
                            // on that info, written back to RnCache and posted with MpEvent
                            // 200120. The draft status is saved only in the appeal case, with
                            // canAppeal true. If neither flag is set, nothing is saved or
                            // notified, though the work still finishes with FAILURE.
                            if (stringResponseEntity != null && "-30001".equals(stringResponseEntity.getCode())) {
                                // 需要验证，回调处理
                                CommonUtils.log("MPRN", "Meta09Worker fail!, has risk and need verify");
                                PublishLog.record("MPRN", new Object[]{mChainId.toString(), "Meta09Worker fail!, has risk and need verify"});
                                String publishURL = stringResponseEntity.getData();
                                if (!TextUtils.isEmpty(publishURL)) {
                                    Object object = RnCache.get(mChainId.toString());
                                    if (object != null) {
                                        FeedPublishInfo feedPublishInfo = (FeedPublishInfo) object;
                                        if (feedPublishInfo.needAppeal() || feedPublishInfo.needVerify()) {
                                            feedPublishInfo.setPublishUrl(publishURL);
                                            RnCache.put(mChainId.toString(), feedPublishInfo);
                                            CommonUtils.log("MPRN", "post QY_PGC_VERIFY_PUBLISH");
                                            EventBus.getDefault().post(new MpEvent(200120).setData(feedPublishInfo));
                                            // 需要申诉的草稿状态变为2001失败
                                            if (feedPublishInfo.needAppeal()) {
                                                setFeedStatus(feed, "2001", true, stringResponseEntity.getCode(), stringResponseEntity.getMessage());
                                            }
                                        }
                                    } else {
                                        // With no cached entry, for example after the token path
                                        // removed it, the draft is saved as failed with the
                                        // server's code and message, and canAppeal is false.
                                        setFeedStatus(feed, "2001", false, stringResponseEntity.getCode(), stringResponseEntity.getMessage());
                                    }
                                } else {
                                    setFeedStatus(feed, "2001", false, stringResponseEntity.getCode(), stringResponseEntity.getMessage());
                                }
                            } else {
                                PublishLog.record("MPRN", new Object[]{mChainId.toString(), "Meta09Worker fail1!"});
                                CommonUtils.log("MPRN", "Meta09Worker fail1!");
                                // A null response carries no code or message, so setFeedFail saves
                                // status "2001" without error fields.
                                if (stringResponseEntity != null) {
                                    setFeedStatus(feed, "2001", false, stringResponseEntity.getCode(), stringResponseEntity.getMessage());
                                } else {
                                    setFeedFail(feed);
                                }
                            }

                            // Reached after each non-success branch, including the verification
                            // hand-off, so the work always ends as FAILURE when the code is not
                            // "0".
                            mWorkFinishListener.onWorkFinish(Result.FAILURE);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpException httpException) {
                        CommonUtils.log("MPRN", "Meta09Worker fail2!");
                        PublishLog.record("MPRN", new Object[]{mChainId.toString(), "Meta09Worker fail2!"});
                        // Transport errors do not record the exception's details on the draft; it
                        // is saved with status "2001" and no error fields.
                        setFeedFail(feed);
                        mWorkFinishListener.onWorkFinish(Result.FAILURE);
                    }
                });
            } else {
                // Here the request uses the older field names: fileId becomes file_id, feedTitle
                // becomes file_name, tvId becomes qipuId and categoryId becomes file_type.
                // file_type and tags are added only when non-empty.
                String categoryId2 = feed.optString("categoryId", "");
                boolean isUserPickCover = feed.optBoolean("isUserPickCover", false);
                String coverSwiftURL2 = feed.optString("coverSwiftURL", "");
                String tags2 = feed.optString("tags", "");
                map.put("file_id", feed.optString("fileId", ""));
                map.put("file_name", feed.optString("feedTitle", ""));
                map.put("description", feed.optString("description", ""));
                map.put("qipuId", feed.optString("tvId", ""));
                if (!TextUtils.isEmpty(categoryId2)) {
                    map.put("file_type", categoryId2);
                }
                if (!TextUtils.isEmpty(tags2)) {
                    map.put("tags", tags2);
                }
                // A cover URL is sent only when the user picked the cover and the URL is
                // non-empty. Otherwise the request carries no imageUrl at all.
                if (isUserPickCover && !TextUtils.isEmpty(coverSwiftURL2)) {
                    map.put("imageUrl", coverSwiftURL2);
                }
                final String thumbnail2 = feed.optString("thumbnail", "");
                if (!TextUtils.isEmpty(thumbnail2)) {
                    // Same size parsing as the V2 branch, but sent as imgWidth and imgHeight.
                    Map<String, Integer> widthHeight2 = ThumbnailParser.parseSize(thumbnail2);
                    if (widthHeight2 != null && widthHeight2.get("width") != null && widthHeight2.get("height") != null) {
                        String height2 = widthHeight2.get("height").toString();
                        map.put("imgHeight", height2);
                        String width2 = widthHeight2.get("width").toString();
                        map.put("imgWidth", width2);
                    }
                }
                // The callback reaches the worker's fields and methods through this reference.
                final Meta09Worker meta09Worker = this;
                MPHttpRequests.uploadVideoMetaInfo(map, new IHttpCallback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(BaseResponse<String> stringResponseEntity) {
                        // This request treats either "0" or "A00000" as success. Success always
                        // sends a publish result, never an update result.
                        if (stringResponseEntity != null && ("0".equals(stringResponseEntity.getCode()) || "A00000".equals(stringResponseEntity.getCode()))) {
                            CommonUtils.log("MPRN", "Meta09Worker success2!");
                            PublishLog.record("MPRN", new Object[]{meta09Worker.mChainId.toString(), "Meta09Worker success2!"});
                            PGCReactPGCModule.doDeltePGCFeed(feedItemId);
                            RnUtils.notifyPublishResult(true);
                            meta09Worker.mWorkFinishListener.onWorkFinish(Result.SUCCESS);
                        } else {
                            CommonUtils.log("MPRN", "Meta09Worker fail3!");
                            PublishLog.record("MPRN", new Object[]{meta09Worker.mChainId.toString(), "Meta09Worker fail3!"});
                            if (stringResponseEntity != null) {
                                meta09Worker.setFeedStatus(feed, "2001", false, stringResponseEntity.getCode(), stringResponseEntity.getMessage());
                            } else {
                                meta09Worker.setFeedFail(feed);
                            }
                            meta09Worker.mWorkFinishListener.onWorkFinish(Result.FAILURE);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpException httpException) {
                        CommonUtils.log("MPRN", "Meta09Worker fail4!");
                        PublishLog.record("MPRN", new Object[]{meta09Worker.mChainId.toString(), "Meta09Worker fail4!"});
                        meta09Worker.setFeedFail(feed);
                        meta09Worker.mWorkFinishListener.onWorkFinish(Result.FAILURE);
                    }
                });
            }

        } catch (JSONException e) {
            // The JSON failure only logs and finishes with FAILURE. No draft status is saved and
            // no publish result is sent from this path.
            e.printStackTrace();
            PublishLog.record("MPRN", new Object[]{mChainId.toString(), "Meta09Worker JSONException!"});
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
        }
    }

    /**
     * Shorthand for a failure with status "2001", no appeal option and no server error details.
     */
    void setFeedFail(JSONObject feed) {
        setFeedStatus(feed, "2001", false);
    }

    void setFeedStatus(JSONObject feed, String status, boolean canAppeal) {
        setFeedStatus(feed, status, canAppeal, null, null);
    }

    /**
     * Saves status, chain id and any non-empty error code or message into the feed JSON and stores
     * it as a PGC draft, but only when the feed has no tvId. It then always sends a failure
     * notification, choosing update or publish by the same tvId test. A JSONException while
     * filling the feed skips the save but still notifies.
     */
    void setFeedStatus(JSONObject feed, String status, boolean canAppeal, String errorCode, String errorMessage) {
        boolean isPublished = !TextUtils.isEmpty(feed.optString("tvId", ""));
        // 若有已产出同样id的作品，不需要更新状态
        if (!isPublished) {
            try {
                feed.put("status", status);
                // publishId links the saved draft to the workflow chain that tried to publish it.
                feed.put("publishId", mChainId.toString());
                if (!TextUtils.isEmpty(errorCode)) {
                    feed.put("errorCode", errorCode);
                }
                if (!TextUtils.isEmpty(errorMessage)) {
                    feed.put("errorMessage", errorMessage);
                }
                PGCReactPGCModule.doSavePGCFeed(feed);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isPublished) {
            RnUtils.notifyUpdateStatus(false, canAppeal);
        } else {
            RnUtils.notifyPublishStatus(false, canAppeal);
        }
    }

}
