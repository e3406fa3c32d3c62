/*
 * Builds a FeedDetailEntity from one feed object. sourceType is required, and getLong throws
 * JSONException when it is missing. extendType and every cometInfo field fall back to 0 or null
 * instead.
 */
package com.iqiyi.paopao.middlecommon.utils;

import com.iqiyi.paopao.middlecommon.entity.FeedDetailEntity;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads a feed of a list answer into a FeedDetailEntity. */
public class FeedParser {

    public static FeedDetailEntity parseFeedDetail(JSONObject feed) throws JSONException {
        FeedDetailEntity entity = new FeedDetailEntity();
        entity.setSourceType(feed.getLong("sourceType"));
        entity.setExtendType(feed.optLong("extendType"));
        // Without a cometInfo object, mCometInfo is not assigned; missing string fields inside it
        // become null rather than an empty string.
        JSONObject comet = feed.optJSONObject("cometInfo");
        if (comet != null) {
            FeedDetailEntity.CometInfo info = new FeedDetailEntity.CometInfo();
            info.cometId = comet.optLong("cometId");
            info.cometType = comet.optInt("cometType");
            info.cometImg = comet.optString("cometImg", null);
            info.cometTitle = comet.optString("cometTitle", null);
            info.readCount = comet.optLong("readCount");
            info.hotCount = comet.optLong("hotCount");
            info.fundDeadLine = comet.optString("fundDeadLine", null);
            info.fundFansCount = comet.optInt("fundFansCount");
            info.feedCount = comet.optInt("feedCount");
            entity.mCometInfo = info;
        }
        return entity;
    }
}
