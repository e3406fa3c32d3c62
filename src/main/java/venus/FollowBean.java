/*
 * BaseDataBean typed with a FollowEntity payload, plus a boolean result flag.
 */
package venus;

public class FollowBean extends BaseDataBean<FollowEntity> {

    public boolean result;
}
