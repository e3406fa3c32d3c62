package com.iqiyi.reactnative.data;

import com.google.gson.Gson;
import com.iqiyi.creation.draft.Draft;
import com.iqiyi.creation.draft.DraftManager;
import com.iqiyi.mp.data.db.DbManager;
import com.iqiyi.reactnative.entity.RNFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * The collection (fragment) feeds as the React pages read them: the saved drafts, and the kept
 * feeds by publish status ("3000" combining and "1000" uploading are publishing; "3001", "1001"
 * and "2001", a failed combine, upload or meta step, are failures).
 */
public class FragmentFeedStore {
    /** The saved collection drafts, each as JSON. */
    public static List<String> getDrafts() {
        List<String> drafts = new ArrayList<>();
        Gson gson = new Gson();
        for (Draft draft : DraftManager.getInstance().getDrafts()) {
            drafts.add(gson.toJson(draft));
        }
        return drafts;
    }

    public static void deleteDraft(String id) {
        DraftManager.getInstance().deleteDraft(id, false);
    }

    public static boolean isPublishing(String status) {
        return "3000".equals(status) || "1000".equals(status);
    }

    public static boolean isFailure(String status) {
        return "3001".equals(status) || "1001".equals(status) || "2001".equals(status);
    }

    /** The feeds being published, each as JSON. */
    public static List<String> getPublishingFeeds() {
        List<String> feeds = new ArrayList<>();
        for (RNFeed feed : DbManager.instance.getRNFeeds(true)) {
            if (isPublishing(feed.getStatus())) {
                feeds.add(feed.getJson());
            }
        }
        return feeds;
    }

    /** The ids of the feeds whose publish failed. */
    public static List<String> getPublishFailureFeeds() {
        List<String> ids = new ArrayList<>();
        for (RNFeed feed : DbManager.instance.getRNFeeds(true)) {
            if (isFailure(feed.getStatus())) {
                ids.add(feed.getFeedItemId());
            }
        }
        return ids;
    }

    /** All the kept feeds, each as JSON. */
    public static List<String> getLocalFeeds() {
        List<String> feeds = new ArrayList<>();
        for (RNFeed feed : DbManager.instance.getRNFeeds(true)) {
            feeds.add(feed.getJson());
        }
        return feeds;
    }
}
