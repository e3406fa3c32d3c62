/*
 * Text of a video (title, description, subtitle), held by Feed.baseInfo; the fixed
 * serialVersionUID keeps serialized copies compatible.
 */
package venus.xproject;

import android.support.annotation.Keep;

import venus.BaseEntity;

/**
 * BaseInfo　视频的基础信息
 */
@Keep
public class BaseInfo extends BaseEntity {

    public static final long serialVersionUID = 7666773025665289822L;
    /**
     * 视频标题
     */
    public String title;

    /**
     * 视频描述
     */
    public String description;

    /**
     * 副标题
     */
    public String subTitle;
}
