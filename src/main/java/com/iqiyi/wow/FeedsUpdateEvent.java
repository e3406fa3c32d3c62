package com.iqiyi.wow;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.BaseEvent;

import venus.FeedsInfo;

public class FeedsUpdateEvent extends BaseEvent<JSONObject> {
    public long count;
    public boolean liked;
    public boolean changed;

    public void updateInfo(FeedsInfo item, int likePosition) {
        if (FeedsInfoAccessor.isLiked(item) == liked) return;
        FeedsInfoAccessor.setLiked(item, liked);
        if (changed) {
            FeedsInfoAccessor.setLikeCount(item,
                    liked ? FeedsInfoAccessor.getLikeCount(item) + likePosition : FeedsInfoAccessor.getLikeCount(item) - likePosition);
        }
    }
}
