/*
 * One user's level state: energy, level number, uid and profile fields, plus a max-level flag.
 */
package venus.userlevel;

import venus.BaseEntity;

public class UserLevelEntity extends BaseEntity {
    public int energy;
    public String icon; // 用户头像
    public boolean hashReachedMax;  //  当前等级是否为最大等级
    public String nickname;
    public String self_intro;
    public String uid;
    public int userLevel;
}
