/*
 * Holds two lists of HeroRankListItemEntity, in fields named current and pre.
 */
package venus;

import java.util.List;

public class HeroRankListEntity extends BaseEntity {

    public List<HeroRankListItemEntity> current;
    public List<HeroRankListItemEntity> pre;
}
