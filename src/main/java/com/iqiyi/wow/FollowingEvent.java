package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.FollowingBean;

/**
 * Description：关注的用户列表
 */
public class FollowingEvent extends BaseEvent<FollowingBean> {
}
