/*
 * BaseDataBean typed with a HeroRankListEntity payload; it adds no members.
 */
package venus;

public class HeroRankListBean extends BaseDataBean<HeroRankListEntity> {
}
