/*
 * BaseDataBean typed with a FollowingListEntity payload; it adds no members.
 */
package venus;

public class FollowingBean extends BaseDataBean<FollowingListEntity> {
}
