/*
 * Event with a ShieldFeedBean payload and a feed id that is set at construction.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.feedback.ShieldFeedBean;

/**
 * Description：屏蔽动态
 */
public class ShieldFeedEvent extends BaseEvent<ShieldFeedBean> {
    public long feedId;

    public ShieldFeedEvent(long feedId) {
        this.feedId = feedId;
    }
}
