/*
 * User record used by Feed, UserInfoHeaderEntity and UserListEntity: uid held as a String,
 * nickname, icon, self_intro, follow and fan counts, and an int followState.
 */
package venus.xproject;

import android.support.annotation.Keep;

import venus.BaseEntity;

/**
 * User  视频是属于谁的
 */
@Keep
public class User extends BaseEntity {

    public static final long serialVersionUID = -8752392556856639308L;

    /**
     * 用户id
     */
    public String uid;

    /**
     * 用户名称
     */
    public String nickname;

    /**
     * 头像图片
     */
    public String icon;

    public String self_intro;

    /*
     * 用户关注数
     */
    public long followCount;

    /*
     * 用户粉丝数
     */
    public long fansCount;

    /**
     * 关注状态
     */
    public int followState;
}
