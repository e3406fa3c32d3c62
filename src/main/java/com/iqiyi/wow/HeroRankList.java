package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.HeroRankListBean;

/**
 * The hero rank list of a circle, tagged with the circle it was requested for.
 */
public class HeroRankList extends BaseEvent<HeroRankListBean> {
    public String circleId;
}
