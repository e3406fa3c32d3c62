/*
 * Publishes a fragment draft's metadata through uploadFragmentMetaInfo and records the result
 * locally. doWork calls preDoMetaFG, which parses the "feed" input into the shared feed and params
 * fields, and then doMetaFG, which sends the request. If preDoMetaFG has already reported failure,
 * it sets wokerFinshed so that doMetaFG skips the request. On success the server's qipuId is used
 * to store the cover URL, the draft is deleted and success is announced. Every failure path saves
 * the draft with status "2001" and announces failure.
 */
package com.iqiyi.reactnative.reflectmodule.workers;

import android.text.TextUtils;

import com.iqiyi.commlib.utils.CommonUtils;
import com.iqiyi.creation.pingback.DraftAnalytics;
import com.iqiyi.creation.storage.CollectionCoverStore;
import com.iqiyi.mp.http.MPHttpRequests;
import com.iqiyi.reactnative.utils.RnUtils;
import com.iqiyi.reactnative.reflectmodule.PGCReactFragmentModule;
import com.iqiyi.shortvideo.utils.ThumbnailParser;
import com.velreren.workflow.BaseWorker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

public class MetaFGWorker extends BaseWorker {

    /**
     * The parsed input feed, read again by the HTTP callbacks for coverUrl and feedItemId. It is
     * null when the input was empty or could not be parsed.
     */
    JSONObject feed;
    HashMap<String, String> params;
    /**
     * True once preDoMetaFG has already reported FAILURE, so doMetaFG must not send a request or
     * finish the work a second time.
     */
    boolean wokerFinshed;

    @Override
    public void doWork() {
        preDoMetaFG();
        doMetaFG();
    }

    /**
     * Must run before doMetaFG. It resets the shared state, then fills params or finishes the work
     * as failed.
     */
    void preDoMetaFG() {
        CommonUtils.log("MPRN", "MetaFGWorker preDoMetaFG START!");
        wokerFinshed = false;
        feed = null;
        String feedString = getInputData().getString("feed");
        if (TextUtils.isEmpty(feedString)) {
            CommonUtils.log("MPRN", "MetaFGWorker feed should not be empty!");
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
            wokerFinshed = true;
            return;
        }
        params = new HashMap<>();
        try {
            feed = new JSONObject(feedString);
            params.put("file_id", feed.optString("fileId", ""));
            params.put("file_name", feed.optString("feedTitle", ""));
            params.put("description", feed.optString("description", ""));
            // topic_ids is sent only when the feed has a non-empty topicIds value.
            String topicId = feed.optString("topicIds", "");
            if (!TextUtils.isEmpty(topicId)) {
                params.put("topic_ids", topicId);
            }
            String thumbnail = feed.optString("thumbnail", "");
            String segmentIds = feed.optString("segmentIds", "");
            // extend is a JSON string holding only the parts present. For example, a 720 by 1280
            // thumbnail with segmentIds "134_122_123" gives
            // {"coverImageSize":"720_1280","segmentIds":"134_122_123"}, and with neither present
            // it is "{}".
            try {
                // "{\"segmentIds\":\"134_122_123\"}"
                JSONObject jsonObject = new JSONObject();
                if (!TextUtils.isEmpty(thumbnail)) {
                    Map<String, Integer> widthHeight = ThumbnailParser.parseSize(thumbnail);
                    if (widthHeight != null && widthHeight.get("width") != null && widthHeight.get("height") != null) {
                        jsonObject.put("coverImageSize", widthHeight.get("width").toString() + "_" + widthHeight.get("height").toString());
                    }
                }
                if (!TextUtils.isEmpty(segmentIds)) {
                    jsonObject.put("segmentIds", segmentIds);
                }
                params.put("extend", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                // Here feed was parsed successfully, so the draft can be saved as failed.
                // wokerFinshed then stops doMetaFG from sending.
                mWorkFinishListener.onWorkFinish(Result.FAILURE);
                setFeedStatus(feed, "2001");
                wokerFinshed = true;
                CommonUtils.log("MPRN", "MetaFGWorker generate meta extend params with JSONException!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
            // feed stays null when the input could not be parsed
            if (feed != null) {
                setFeedStatus(feed, "2001");
            }
            wokerFinshed = true;
            CommonUtils.log("MPRN", "MetaFGWorker generate meta params with JSONException!");
        }
        CommonUtils.log("MPRN", "MetaFGWorker preDoMetaFG END!");
    }

    public void doMetaFG() {
        // A null params means the feed input was empty, so there is nothing to send.
        if (wokerFinshed || params == null) {
            return;
        }
        CommonUtils.log("MPRN", "MetaFGWorker dowork!");
        MPHttpRequests.uploadFragmentMetaInfo(params, new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject != null) {
                    if ("0".equals(jsonObject.optString("code"))) {
                        CommonUtils.log("MPRN", "response: " + jsonObject.toString());
                        // The returned qipuId keys the cover stored in CollectionCoverStore, tying
                        // the local coverUrl to the published item.
                        String qipuId = jsonObject.optJSONObject("data").optString("qipuId");
                        CollectionCoverStore.saveCover(QyContext.sAppContext, qipuId, feed.optString("coverUrl"));
                        DraftAnalytics.sendClick("hjbj", "topbar", "release");
                        CommonUtils.log("MPRN", "MetaFGWorker uploadFragmentMetaInfo SUCCESS!");
                        // The work is finished before the success result is sent and the draft is
                        // deleted.
                        mWorkFinishListener.onWorkFinish(Result.SUCCESS);
                        RnUtils.notifyFragmentPublishResult("success", "", feed.optString("feedItemId"));
                        PGCReactFragmentModule.doDelteFragmentFeed(feed.optString("feedItemId", ""));
                        return;
                    } else if ("-1".equals(jsonObject.optString("code"))) {
                        CommonUtils.log("MPRN", "MetaFGWorker uploadFragmentMetaInfo fail for response code = -1!");
                    } else {
                        CommonUtils.log("MPRN", "MetaFGWorker uploadFragmentMetaInfo fail for response code != -1 && code != 0 !");
                    }
                } else {
                    CommonUtils.log("MPRN", "MetaFGWorker uploadFragmentMetaInfo fail for response is null!");
                }
                // Code -1, any other non-zero code and a null response differ only in their log
                // lines. All of them finish with FAILURE and save the draft as failed.
                mWorkFinishListener.onWorkFinish(Result.FAILURE);
                setFeedStatus(feed, "2001");
            }

            @Override
            public void onErrorResponse(HttpException httpException) {
                CommonUtils.log("MPRN", "MetaFGWorker uploadFragmentMetaInfo fail for ErrorResponse!");
                mWorkFinishListener.onWorkFinish(Result.FAILURE);
                setFeedStatus(feed, "2001");
            }
        });
    }

    /**
     * Records a release-failure click, saves the draft with the given status and this chain's id
     * through PGCReactFragmentModule, then always sends a failure result for its feedItemId, even
     * when the JSON update throws.
     */
    void setFeedStatus(JSONObject feed, String status) {
        DraftAnalytics.sendClick("hjbj", "topbar", "release_fail");
        try {
            feed.put("status", status);
            feed.put("publishId", mChainId.toString());
            PGCReactFragmentModule.doSaveFragmentFeed(feed);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RnUtils.notifyFragmentPublishResult("failure", "", feed.optString("feedItemId"));
    }
}
