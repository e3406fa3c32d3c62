/*
 * Kept BaseEntity for a media account, with author, verification, level, fan and follow fields.
 */
package venus;

import android.support.annotation.Keep;

/**
 * 媒体账号
 */
@Keep
public class WeMediaEntity extends BaseEntity {

    public long uploaderId;// 作者id

    public String avatarImageUrl;

    public String nickName;

    public String brief;//作者签名

    public int isVerify; // 认证

    public int userLevel;// 用户等级


    public int fansCount;

    public boolean followed; //是否关注

    public int followStatus;// 用户关注状态

    public boolean showFollowButton;//是否显示关注按钮

    /**
     * Only a followStatus of 1 or 11 counts as followed; the separate followed boolean is not
     * consulted.
     */
    public boolean isFollowed() {
        return followStatus == 1 || followStatus == 11;
    }

}
