/*
 * Pairs two HeroRankBottomItemEntity values, held in fields named pre and current.
 */
package venus;

public class HeroRankBottomEntity extends BaseEntity {

    public HeroRankBottomItemEntity pre;
    public HeroRankBottomItemEntity current;
}
