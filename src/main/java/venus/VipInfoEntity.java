/*
 * BaseEntity of user profile fields plus an energy value and a hashReachedMax flag.
 */
package venus;

public class VipInfoEntity extends BaseEntity {

    public long uid;
    public int userLevel;
    public String nickname;
    public String icon;
    public String self_intro;
    public int energy;
    public boolean hashReachedMax;
}
