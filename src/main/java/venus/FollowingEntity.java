/*
 * Serializable record of one user: numeric uid, display fields, level and follow status.
 */
package venus;

import java.io.Serializable;

public class FollowingEntity implements Serializable {
    public long uid;
    public String nickname;
    public String icon;
    public int userLevel;
    public String joinedCommunity;
    public int followStatus;
    public String self_intro;
}
