package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.CommunityListBean;

/**
 * Description：社区列表
 */
public class CommunityListEvent extends BaseEvent<CommunityListBean> {
}
