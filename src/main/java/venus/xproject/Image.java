/*
 * Image entry, mainly a video cover. width and height are boxed Integers, so an absent size stays
 * null and must be checked before unboxing.
 */
package venus.xproject;

import android.support.annotation.Keep;

import venus.BaseEntity;

@Keep
/**
 * 图片（主要是短视频封面）
 */
public class Image extends BaseEntity {

    public static final long serialVersionUID = -7495645767552554675L;

    public String type;

    /**
     * 图片宽
     */
    public Integer width;

    /**
     * 图片高
     */
    public Integer height;

    /**
     * 图片URL
     */
    public String imageUrl;
}
