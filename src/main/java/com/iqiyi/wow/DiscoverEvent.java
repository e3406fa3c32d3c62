/*
 * Event with a DiscoverBean payload, where type defaults to 1 and refresh defaults to false.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.DiscoverBean;

/**
 * Description：发现页事件
 */
public class DiscoverEvent extends BaseEvent<DiscoverBean> {
    public int type = 1;
    public boolean refresh = false;
}
