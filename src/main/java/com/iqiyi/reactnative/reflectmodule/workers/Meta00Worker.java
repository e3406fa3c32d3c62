/*
 * Sends the metadata of a published video, taken from the JSON feed in the input data, through
 * MPHttpRequests and reports the publish result through RnUtils. doWork copies selected feed
 * fields into request parameters. An HTTP error marks the feed with status 2001, saves it through
 * the PGC module and reports failure; any response counts as success.
 */
package com.iqiyi.reactnative.reflectmodule.workers;

import android.text.TextUtils;

import com.iqiyi.commlib.utils.CommonUtils;
import com.iqiyi.mp.http.MPHttpRequests;
import com.iqiyi.lib.network.base.entity.BaseResponse;
import com.iqiyi.reactnative.utils.RnUtils;
import com.iqiyi.reactnative.reflectmodule.PGCReactPGCModule;
import com.velreren.workflow.BaseWorker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

public class Meta00Worker extends BaseWorker {
    @Override
    public void doWork() {
        CommonUtils.log("MPRN", "Meta00Worker dowork!");
        String feedStr = getInputData().getString("feed");
        // Empty feed: the publish is reported as failed, and no feed is saved.
        if (TextUtils.isEmpty(feedStr)) {
            CommonUtils.log("MPRN", "feed should not be empty!");
            RnUtils.notifyPublishResult(false);
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
            return;
        }
        try {
            final JSONObject feed = new JSONObject(feedStr);
            // Fields missing from the feed become empty strings. description uses optString
            // without a default, and org.json also returns an empty string for a missing key.
            HashMap<String, String> params = new HashMap();
            params.put("entityId", feed.optString("entityId", ""));
            params.put("tvId", feed.optString("tvId", ""));
            params.put("feedTitle", feed.optString("feedTitle", ""));
            params.put("shortDisplayName", feed.optString("shortDisplayName", ""));
            params.put("description", feed.optString("description"));
            // The cover share URL is sent under both url and httpOuterUrl.
            params.put("location", feed.optString("coverSwiftURL", ""));
            params.put("url", feed.optString("coverShareURL", ""));
            params.put("httpOuterUrl", feed.optString("coverShareURL", ""));
            params.put("httpInnerUrl", feed.optString("coverInnerURL", ""));
            params.put("width", feed.optString("thumbnailWidth", ""));
            params.put("height", feed.optString("thumbnailHeight", ""));
            MPHttpRequests.upload00VideoMetaInfo(params, new IHttpCallback<BaseResponse<String>>() {
                @Override
                public void onErrorResponse(HttpException e) {
                    // The feed is saved with status 2001 and the chain id before the failure is
                    // reported.
                    try {
                        CommonUtils.log("MPRN", "Meta00Worker fail!");
                        feed.put("status", "2001");
                        feed.put("publishId", mChainId.toString());
                        PGCReactPGCModule.doSavePGCFeed(feed);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    RnUtils.notifyPublishResult(false);
                    mWorkFinishListener.onWorkFinish(Result.FAILURE);
                }

                @Override
                public void onResponse(BaseResponse<String> entity) {
                    CommonUtils.log("MPRN", "Meta00Worker success!");
                    RnUtils.notifyPublishResult(true);
                    mWorkFinishListener.onWorkFinish(Result.SUCCESS);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
