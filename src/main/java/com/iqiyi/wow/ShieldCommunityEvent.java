/*
 * Event with a ShieldCommunityBean payload and a community id that is fixed at construction.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.feedback.ShieldCommunityBean;

/**
 * Description：屏蔽社区
 */
public class ShieldCommunityEvent extends BaseEvent<ShieldCommunityBean> {
    public long communityId;

    public ShieldCommunityEvent(long communityId) {
        this.communityId = communityId;
    }
}
