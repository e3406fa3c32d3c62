/*
 * Event with a ShieldUserBean payload carrying two ids, userId and targetId, both set at
 * construction.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.feedback.ShieldUserBean;

/**
 * Description：屏蔽用户
 */
public class ShieldUserEvent extends BaseEvent<ShieldUserBean> {
    public long userId;
    public long targetId;

    public ShieldUserEvent(long userId, long targetId) {
        this.userId = userId;
        this.targetId = targetId;
    }
}
