/*
 * Response wrapper whose data payload is a single CommunityEntity.
 */
package venus;

public class CircleDetailBean  extends BaseDataBean<CommunityEntity> {
}
