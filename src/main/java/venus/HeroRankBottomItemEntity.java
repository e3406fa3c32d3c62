/*
 * One ranked user's row: like total, rank, string uid, profile fields, award and ShareEntity share
 * data.
 */
package venus;

public class HeroRankBottomItemEntity extends BaseEntity {

    public int totalLike;
    public int rank;
    public String uid;
    public String nickname;
    public String icon;
    public String self_intro;
    public int award;
    public ShareEntity shareData;
}
