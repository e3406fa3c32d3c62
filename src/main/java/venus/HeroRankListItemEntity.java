/*
 * Rank row: VipInfoEntity user data, community id, like count, rank, award and share data.
 */
package venus;

public class HeroRankListItemEntity extends BaseEntity {

    public VipInfoEntity vipInfo;
    public int communityId;
    public int likeCount;
    public int rank;
    public int award;
    public ShareEntity shareData;

}
