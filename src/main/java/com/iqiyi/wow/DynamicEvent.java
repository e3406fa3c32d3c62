package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.DynamicBean;

/**
 * Description：动态列表
 */
public class DynamicEvent extends BaseEvent<DynamicBean> {
}
