/*
 * Event bus payload with a hero-rank bottom result, tagged with rankId, which HeroRankFragment
 * checks against its circle id.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.HeroRankBottomBean;

public class HeroRankBottomEvent extends BaseEvent<HeroRankBottomBean> {
    public String rankId;
}
