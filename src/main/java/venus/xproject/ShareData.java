/*
 * Share content for a Feed: title, subtitle, description, image url and share url, plus a target
 * type and id. targetId is a String here, while Assistance.targetId is a long.
 */
package venus.xproject;

import android.support.annotation.Keep;

import venus.BaseEntity;

@Keep
public class ShareData extends BaseEntity {

    public static final long serialVersionUID = 3803861326693682874L;

    /**
     * 主题
     */
    public String title;

    /**
     * 副主题
     */
    public String subTitle;

    /**
     * 描述
     */
    public String description;

    /**
     * 图标分享地址
     */
    public String imageUrl;

    /**
     * 主页分享地址
     */
    public String ShareUrl;

    /**
     * 目标类型
     */
    public int targetType;

    /**
     * 目标实体
     */
    public String targetId;
}
