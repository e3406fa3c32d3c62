package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.ProfileBean;

/**
 * Description：用户信息
 */
public class ProfileEvent extends BaseEvent<ProfileBean> {
}
