package com.iqiyi.reactnative.reflectmodule;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.iqiyi.mp.data.db.DbManager;
import com.iqiyi.reactnative.RnCache;
import com.iqiyi.reactnative.entity.FeedPublishInfo;
import com.iqiyi.reactnative.entity.RNFeed;
import com.iqiyi.reactnative.reflectmodule.workers.Meta00Worker;
import com.iqiyi.reactnative.reflectmodule.workers.Meta09Worker;
import com.iqiyi.reactnative.reflectmodule.workers.TranscodeWorker;
import com.iqiyi.reactnative.reflectmodule.workers.UploadWorker;
import com.velreren.workflow.UploadManager;
import com.velreren.workflow.WorkRequest;
import com.velreren.workflow.data.Data;

import org.json.JSONObject;

/**
 * The React pages' PGC module ("PGC"): publishing a creator's feed and keeping its local copy.
 */
public class PGCReactPGCModule {
    /**
     * Publishes {"feed": {...}, "fromSource": "", "needAppeal": bool, "needVerify": bool}: the feed
     * is kept as uploading ("1000", its publishId the work's id); a cover-only feed (uploadType "00")
     * is uploaded and its meta sent (Meta00), a video is transcoded, uploaded and published (Meta09).
     * A risky feed's verification waits in RnCache under the work's id. Answers the publishId.
     */
    public static void publishFeed(Activity activity, JSONObject args, final Callback success, final Callback fail) {
        JSONObject feed = args == null ? null : args.optJSONObject("feed");
        if (activity == null || feed == null) {
            fail.invoke();
            return;
        }
        UploadManager.init(activity);
        UploadManager.Chain chain;
        if ("00".equals(feed.optString("uploadType"))) {
            chain = UploadManager.getInstance().begin(new WorkRequest.Builder<>(UploadWorker.class).addTag("pgc_upload").build())
                    .then(new WorkRequest.Builder<>(Meta00Worker.class).addTag("pgc_meta").build());
        } else {
            chain = UploadManager.getInstance().begin(new WorkRequest.Builder<>(TranscodeWorker.class).addTag("pgc_transcode").build())
                    .then(new WorkRequest.Builder<>(UploadWorker.class).addTag("pgc_upload").build())
                    .then(new WorkRequest.Builder<>(Meta09Worker.class).addTag("pgc_meta").build());
        }
        String publishId = chain.id.toString();
        try {
            feed.put("status", "1000");
            feed.put("publishId", publishId);
            feed.put("updateTime", String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            fail.invoke(e.toString());
            return;
        }
        doSavePGCFeed(feed);
        RnCache.put(publishId, new FeedPublishInfo(publishId, args.optBoolean("needAppeal"), args.optBoolean("needVerify")));
        chain.enqueue(new Data.Builder().putString("feed", feed.toString())
                .putString("fromSource", args.optString("fromSource", "")).build());
        success.invoke(publishId);
    }

    /** Keeps a PGC feed on the phone by its feedItemId (skipped without one). */
    public static void doSavePGCFeed(JSONObject feed) {
        String feedItemId = feed == null ? "" : feed.optString("feedItemId", "");
        if (TextUtils.isEmpty(feedItemId)) {
            return;
        }
        RNFeed rnFeed = new RNFeed();
        rnFeed.setFeedItemId(feedItemId);
        rnFeed.setStatus(feed.optString("status", ""));
        rnFeed.setUpdateTime(feed.optString("updateTime", ""));
        rnFeed.setJson(feed.toString());
        DbManager.instance.savePublishRNFeed(rnFeed, false);
    }

    /** Drops a published PGC feed's local copy. */
    public static void doDeltePGCFeed(String feedItemId) {
        if (!TextUtils.isEmpty(feedItemId)) {
            DbManager.instance.deleteRNFeedById(feedItemId, false);
        }
    }
}
