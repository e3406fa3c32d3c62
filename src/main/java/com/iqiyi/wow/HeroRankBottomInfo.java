/*
 * A plain holder that pairs a rank number and a label with a HeroRankBottomItemEntity. All its
 * fields are public and can change after construction.
 */
package com.iqiyi.wow;

import venus.HeroRankBottomItemEntity;

public class HeroRankBottomInfo {

    public int rank;
    public String label;
    public HeroRankBottomItemEntity entity;

    public HeroRankBottomInfo(int rank, String label, HeroRankBottomItemEntity entity) {
        this.rank = rank;
        this.label = label;
        this.entity = entity;
    }
}
