/*
 * Event with a FollowBean payload plus a userId field.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.FollowBean;

public class FollowStateEvent extends BaseEvent<FollowBean> {
    public long userId;
}
