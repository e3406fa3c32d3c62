package com.iqiyi.datasource.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import venus.xproject.Feed;

/** What the players and pingbacks read off a feed. */
public class FeedUtils {

    /** The feed's id, 0 when it has none. */
    public static long getContentId(Feed feed) {
        return feed == null || feed.feedId == null ? 0L : feed.feedId;
    }

    /** The uploader's user id, "" when the feed has no user. */
    public static String getUploaderId(Feed feed) {
        return feed == null || feed.user == null || feed.user.uid == null ? "" : feed.user.uid;
    }

    /** Whether the feed was uploaded by the given user. */
    public static boolean isSelfFeed(Feed feed, String userId) {
        return !TextUtils.isEmpty(userId) && userId.equals(getUploaderId(feed));
    }

    /** A feed without share data cannot be shared. */
    public static boolean isShareDisabled(Feed feed) {
        return feed == null || feed.shareData == null;
    }

    /** The feed's pingback meta as string parameters; empty when it has none. */
    public static Map<String, String> getPingbackParams(Feed feed) {
        Map<String, String> params = new HashMap<>();
        if (feed != null && feed.pingBackFeedMeta != null) {
            for (Map.Entry<String, Object> entry : feed.pingBackFeedMeta.entrySet()) {
                if (entry.getValue() != null) {
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return params;
    }
}
