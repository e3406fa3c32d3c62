/*
 * Event with a FollowBean payload plus a userId field.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.FollowBean;

/**
 * Description：关注
 */
public class FollowEvent extends BaseEvent<FollowBean> {
    public long userId;
}
