package com.iqiyi.mp.upload;

import com.iqiyi.mp.data.db.DbManager;
import com.iqiyi.reactnative.data.FragmentFeedStore;
import com.iqiyi.reactnative.entity.RNFeed;
import com.iqiyi.reactnative.reflectmodule.PGCReactFragmentModule;
import com.velreren.workflow.UploadManager;

import org.json.JSONObject;

/**
 * The collection feeds whose publish failed: how many, retrying them, and marking failed those
 * still shown as publishing whose work no longer runs (e.g. the app was closed meanwhile).
 */
public class FeedUploadHelper {
    public static int getFailedFeedCount() {
        return FragmentFeedStore.getPublishFailureFeeds().size();
    }

    /** A publishing feed without running work fails at its step: combining "3001", else "1001". */
    public static void resetInvalidFeedState() {
        for (RNFeed feed : DbManager.instance.getRNFeeds(true)) {
            try {
                JSONObject json = new JSONObject(feed.getJson());
                if (FragmentFeedStore.isPublishing(feed.getStatus()) && !UploadManager.getInstance().isActive(json.optString("publishId"))) {
                    json.put("status", "3000".equals(feed.getStatus()) ? "3001" : "1001");
                    PGCReactFragmentModule.doSaveFragmentFeed(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Runs each failed feed's work again from its failed step, marking it publishing again. */
    public static void retryFailedFeeds() {
        for (RNFeed feed : DbManager.instance.getRNFeeds(true)) {
            try {
                JSONObject json = new JSONObject(feed.getJson());
                if (FragmentFeedStore.isFailure(feed.getStatus())) {
                    json.put("status", "3001".equals(feed.getStatus()) ? "3000" : "1000");
                    PGCReactFragmentModule.doSaveFragmentFeed(json);
                    if (!UploadManager.getInstance().retry(json.optString("publishId"))) {
                        json.put("status", feed.getStatus());
                        PGCReactFragmentModule.doSaveFragmentFeed(json);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
