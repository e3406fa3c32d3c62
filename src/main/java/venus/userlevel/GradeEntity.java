/*
 * A serializable description of one user level: its energy bounds, logo, title, avatar frame,
 * like-boost assets and link URLs. It arrives as an item of UserLevelConfigEntity.grades.
 */
package venus.userlevel;

import java.io.Serializable;

public class GradeEntity implements Serializable{

    // 用户等级卡接口 跳转URL
    public String cardUrl;
    // 升级规则接口跳转URL
    public String upgradeUrl;

    /**
     * minEnergy is text while maxEnergy is an int, so checking a UserLevelEntity.energy value
     * against this range means parsing minEnergy first.
     */
    public String minEnergy; // 等级最小能量值
    public int maxEnergy; // 等级最大能量值

    public String logo; // 当前等级logo
    public String title; // 当前等级标题
    public String avatarFrame; // 头像框
    public String likeDelta; // 点赞单次增量
    /*
     * 点赞增益效果起效颜色.
     */
    public String like_h_color;

    /*
     * 标题是否展示.
     */
    public boolean ifShowTitle;
    /*
     * 头像框是否展示.
     */
    public boolean ifShowAvatarFrame;
    /*
     *分别是几等级及相关信息.
     */
    public String level;
    /*
     * 点赞增益效果lottie文件名称.
     */
    public String like_h_lottie_file;

    /*
     * 点赞增益效果静态图静态图片.
     */
    public String like_h_image;
    /*
     * 点赞增益效果静态图片中文字.
     */
    public String like_h_num_image;
    /*
     * 点赞增益倍数名称.
     */
    public String likeDeltaDesc;
    @Override
    public String toString() {
        // The output includes neither level nor ifShowTitle's neighbour fields beyond those
        // listed. level in particular is left out.
        return "GradeEntity{" +
                "cardUrl='" + cardUrl + '\'' +
                ", upgradeUrl='" + upgradeUrl + '\'' +
                ", minEnergy='" + minEnergy + '\'' +
                ", maxEnergy='" + maxEnergy + '\'' +
                ", logo='" + logo + '\'' +
                ", title='" + title + '\'' +
                ", avatarFrame='" + avatarFrame + '\'' +
                ", likeDelta=" + likeDelta +
                ", like_h_color=" + like_h_color +
                ", like_h_lottie_file='" + like_h_lottie_file + '\'' +
                ", like_h_image='" + like_h_image + '\'' +
                ", like_h_num_image='" + like_h_num_image + '\'' +
                ", likeDeltaDesc='" + likeDeltaDesc + '\'' +
                ", ifShowTitle=" + ifShowTitle +
                ", ifShowAvatarFrame=" + ifShowAvatarFrame +
                '}';
    }
}
