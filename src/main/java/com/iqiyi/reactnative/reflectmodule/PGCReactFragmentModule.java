/*
 * Exposes static entry points that React Native calls to read and change locally stored UGC feeds,
 * drafts, upload state and temporary collection covers. Each one checks activity, and most also
 * check args, and calls fail with no arguments when one is missing. It then hands the work to
 * FragmentFeedStore, DbManager, FeedUploadHelper, UploadManager or CollectionCoverStore, and calls
 * success with a map, a number or nothing. doSaveFragmentFeed and doDelteFragmentFeed hold the
 * database work shared by the single, batch and retry paths.
 */
package com.iqiyi.reactnative.reflectmodule;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.iqiyi.creation.storage.CollectionCoverStore;
import com.iqiyi.mp.data.db.DbManager;
import com.iqiyi.mp.pingback.PingbackHelper;
import com.iqiyi.mp.upload.FeedUploadHelper;
import com.iqiyi.reactnative.data.FragmentFeedStore;
import com.iqiyi.reactnative.entity.RNFeed;
import com.velreren.workflow.UploadManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

public class PGCReactFragmentModule {
    static String TAG = "PGCReactFragmentModule";

    /**
     * 获取UGC发布草稿
     */
    public static void getFragmentDraft(Activity activity, JSONObject args, final Callback success, final Callback fail) {
        if (activity == null || args == null) {
            fail.invoke();
            return;
        }
        // The drafts key is added only for a non-empty list, so a null or empty result reaches
        // success as an empty map, not an empty array.
        List<String> drafts = FragmentFeedStore.getDrafts();
        WritableMap result = Arguments.createMap();
        if (drafts != null && drafts.size() != 0) {
            WritableArray array = Arguments.createArray();
            for (int i = 0; i < drafts.size(); i++) {
                array.pushString(drafts.get(i));
            }
            result.putArray("drafts", array);
        }
        success.invoke(result);
    }

    /**
     * 获取UGC正在发布中的帖子
     */
    public static void getFragmentPublishingFeed(Activity activity, JSONObject args, final Callback success, final Callback fail) {
        if (activity == null || args == null) {
            fail.invoke();
            return;
        }
        List<String> publishingFeed = FragmentFeedStore.getPublishingFeeds();
        WritableMap result = Arguments.createMap();
        // Same shape as drafts: publishingFeed is absent from the map when nothing is publishing.
        if (publishingFeed != null && publishingFeed.size() != 0) {
            WritableArray array = Arguments.createArray();
            for (int i = 0; i < publishingFeed.size(); i++) {
                array.pushString(publishingFeed.get(i));
            }
            result.putArray("publishingFeed", array);
        }
        success.invoke(result);
    }

    /**
     * 判断是否可以新建UGC发帖
     */
    public static void canCreateNewFragment(Activity activity, JSONObject args, final Callback success, final Callback fail) {
        // args is not checked here and never read.
        if (activity == null) {
            fail.invoke();
            return;
        }
        // Reports a bare number, not a map: 0 while any feed is still publishing, 1 when none is.
        if (FragmentFeedStore.getPublishingFeeds().size() > 0) {
            success.invoke(0);
        } else {
            success.invoke(1);
        }
    }

    /**
     * 获取UGC发布失败的帖子
     */
    public static void getFragmentPublishFailureFeed(Activity activity, JSONObject args, final Callback success, final Callback fail) {
        if (activity == null) {
            fail.invoke();
            return;
        }
        List<String> failFeedItemIds = FragmentFeedStore.getPublishFailureFeeds();
        WritableMap result = Arguments.createMap();
        // failureFeed is set only when at least one failed id exists.
        if (failFeedItemIds != null && failFeedItemIds.size() != 0) {
            WritableArray array = Arguments.createArray();
            for (int i = 0; i < failFeedItemIds.size(); i++) {
                array.pushString(failFeedItemIds.get(i));
            }
            result.putArray("failureFeed", array);
        }
        success.invoke(result);
    }

    /**
     * 获取UGC已保存在本地的帖子
     */
    public static void getFragmentLocalFeed(Activity activity, JSONObject args, final Callback success, final Callback fail) {
        if (activity == null) {
            fail.invoke();
            return;
        }
        List<String> feeds = FragmentFeedStore.getLocalFeeds();
        WritableMap result = Arguments.createMap();
        // feeds is left out of the result when the store returns nothing.
        if (feeds != null && feeds.size() != 0) {
            WritableArray array = Arguments.createArray();
            for (int i = 0; i < feeds.size(); i++) {
                array.pushString(feeds.get(i));
            }
            result.putArray("feeds", array);
        }
        success.invoke(result);
    }

    /**
     * 存储UGC帖子到本地
     */
    public static void saveFragmentFeed(Activity activity, JSONObject args, final Callback success, final Callback fail) {
        if (activity == null || args == null) {
            fail.invoke();
            return;
        }
        // A missing or non-object feed fails before anything is written.
        final JSONObject feed = args.optJSONObject("feed");
        if (feed == null) {
            fail.invoke();
            return;
        }
        // success follows even when doSaveFragmentFeed skips a feed with no feedItemId, since the
        // helper returns nothing to check.
        doSaveFragmentFeed(feed);
        success.invoke();
    }

    /**
     * 删除本地的UGC帖子内容
     */
    public static void deleteFragmentFeed(Activity activity, JSONObject args, final Callback success, final Callback fail) {
        if (activity == null || args == null) {
            fail.invoke();
            return;
        }
        // The empty default lets a single isEmpty check cover both a missing and a blank id.
        final String feedItemId = args.optString("feedItemId", "");
        if (TextUtils.isEmpty(feedItemId)) {
            fail.invoke();
            return;
        }
        doDelteFragmentFeed(feedItemId);
        success.invoke();
    }

    /**
     * 批量删除
     *
     * @param args {ids:["",""...]}
     */
    public static void batchDeleteFragmentFeed(Activity activity, JSONObject args, final Callback success, final Callback fail) {
        if (activity == null || args == null) {
            fail.invoke();
            return;
        }
        final JSONArray ids = args.optJSONArray("ids");
        if (ids == null) {
            fail.invoke();
            return;
        }
        // Each id is deleted on its own; a JSONException on one entry is printed and the loop
        // moves on, and success is called once after all entries.
        for (int i = 0; i < ids.length(); i++) {
            try {
                doDelteFragmentFeed((String) ids.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        success.invoke();
    }

    /**
     * 删除本地的UGC帖子内容
     */
    public static void doDelteFragmentFeed(String feedItemId) {
        // Also guards the batch path, where any entry may be empty.
        if (TextUtils.isEmpty(feedItemId)) {
            return;
        }
        DbManager.instance.deleteRNFeedById(feedItemId, true);
    }

    /**
     * 存储UGC帖子到本地
     */
    public static void doSaveFragmentFeed(JSONObject feed) {
        if (feed == null) {
            return;
        }
        // Missing fields default to empty strings; only feedItemId is required, so status and
        // updateTime may be stored empty.
        String feedItemId = feed.optString("feedItemId", "");
        String state = feed.optString("status", "");
        String publishTime = feed.optString("updateTime", "");
        if (TextUtils.isEmpty(feedItemId)) {
            return;
        }
        RNFeed rnFeed = new RNFeed();
        rnFeed.setFeedItemId(feedItemId);
        rnFeed.setStatus(state);
        rnFeed.setUpdateTime(publishTime);
        // The full feed JSON is stored next to the three copied fields.
        rnFeed.setJson(feed.toString());
        DbManager.instance.savePublishRNFeed(rnFeed, true);
    }

    /**
     * 重新上传用户发送失败的帖子
     */
    public static void reUpload(Activity activity, JSONObject args, final Callback success, final Callback fail) {
        if (activity == null || args == null) {
            fail.invoke();
            return;
        }
        final JSONObject feed = args.optJSONObject("feed");
        if (feed == null) {
            fail.invoke();
            return;
        }
        // publishId, not feedItemId, names the upload to retry; a feed without one fails before
        // any state changes.
        final String publishId = feed.optString("publishId", "");
        if (TextUtils.isEmpty(publishId)) {
            fail.invoke();
            return;
        }
        try {
            String status = feed.optString("status", "");
            RNFeed rnFeed = new RNFeed();
            // Status 1001 or 2001 becomes 1000, and any other status, including a missing one,
            // becomes 3000; the new value is written into the feed JSON so the saved copy carries
            // it.
            if ("1001".equals(status) || "2001".equals(status)) {
                rnFeed.setStatus("1000");
                feed.put("status", "1000");
            } else {
                rnFeed.setStatus("3000");
                feed.put("status", "3000");
            }
            PingbackHelper.sendClick("retry", "myvideo", "hj");
            // The feed is saved with its new status before UploadManager is asked to retry
            // publishId.
            doSaveFragmentFeed(feed);
            UploadManager.getInstance().retry(publishId);
            success.invoke();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 获得失败的发布帖子数量
    public static void checkFailedFeedCount(Activity activity, JSONObject args, final Callback success, final Callback fail) {
        if (activity == null) {
            fail.invoke();
            return;
        }
        WritableMap result = Arguments.createMap();
        // The number goes under the count key of a map, unlike canCreateNewFragment, which passes
        // a bare number.
        result.putInt("count", FeedUploadHelper.getFailedFeedCount());
        success.invoke(result);
    }

    // 重置失败的发布帖子的状态
    public static void changeInvalidFeedState(Activity activity, JSONObject args, final Callback success, final Callback fail) {
        if (activity == null) {
            fail.invoke();
            return;
        }
        FeedUploadHelper.resetInvalidFeedState();
        success.invoke();
    }

    public static void autoUpload(Activity activity, JSONObject args, final Callback success, final Callback fail) {
        if (activity == null) {
            fail.invoke();
            return;
        }
        // success is called as soon as retryFailedFeeds returns, with no result.
        FeedUploadHelper.retryFailedFeeds();
        success.invoke();
    }

    public static void getCollectionTmpCoverMap(Activity activity, JSONObject args, final Callback success, final Callback fail) {
        if (activity == null) {
            fail.invoke();
            return;
        }
        // The cover map is passed to success as returned, read through the application context
        // rather than the activity.
        success.invoke(CollectionCoverStore.getTmpCoverMap(QyContext.sAppContext));
    }

    public static void deleteCollectionTmpCoverMapByIds(Activity activity, JSONObject args, final Callback success, final Callback fail) {
        if (activity == null || args == null) {
            fail.invoke();
            return;
        }
        // The qipuIds array is passed on as its JSON text, for example [1,2], not as separate ids.
        String ids = args.optJSONArray("qipuIds").toString();
        CollectionCoverStore.deleteTmpCoverMapByIds(QyContext.sAppContext, ids);
        success.invoke();
    }

    /**
     * 删除指定id的草稿内容
     */
    public static void deleteFragmentDraft(Activity activity, JSONObject args, final Callback success, final Callback fail) {
        if (activity == null || args == null) {
            fail.invoke();
            return;
        }
        String id = args.optString("id", "");
        // An empty or missing id skips the delete, but success is still called.
        if (!id.isEmpty()) {
            FragmentFeedStore.deleteDraft(id);
        }
        success.invoke();
    }
}
