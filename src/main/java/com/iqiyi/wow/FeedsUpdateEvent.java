/*
 * Event carrying a like state that updateInfo copies onto a FeedsInfo. When the item's state
 * differs and changed is set, the like count moves by likePosition. For example, a count of 5
 * becomes 6 on a like with step 1, or 4 on an unlike.
 */
package com.iqiyi.wow;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.BaseEvent;

import venus.FeedsInfo;

public class FeedsUpdateEvent extends BaseEvent<JSONObject> {
    public long count;
    public boolean liked;
    public boolean changed;

    public void updateInfo(FeedsInfo item, int likePosition) {
        if (FeedInfoUtils.isLiked(item) == liked) return;
        FeedInfoUtils.setLiked(item, liked);
        if (changed) {
            FeedInfoUtils.setLikeCount(item,
                    liked ? FeedInfoUtils.getLikeCount(item) + likePosition : FeedInfoUtils.getLikeCount(item) - likePosition);
        }
    }
}
