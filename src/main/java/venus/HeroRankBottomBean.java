/*
 * BaseDataBean typed with a HeroRankBottomEntity payload; it adds no members.
 */
package venus;

public class HeroRankBottomBean extends BaseDataBean<HeroRankBottomEntity> {
}
