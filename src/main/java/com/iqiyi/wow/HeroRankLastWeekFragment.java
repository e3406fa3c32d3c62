package com.iqiyi.wow;

import java.util.List;

import venus.HeroRankListEntity;
import venus.HeroRankListItemEntity;

/**
 * The hero rank page of the week before, beside HeroRankFragment2's current week.
 */
public class HeroRankLastWeekFragment extends HeroRankFragment2 {

    @Override
    protected List<HeroRankListItemEntity> pickList(HeroRankListEntity rank) {
        return rank.pre;
    }
}
