/*
 * Playback data of a Feed: size, width-to-height ratio, play url, bitstream, duration, tvId and
 * platform. whratio is stored on its own and is not computed from width and height here.
 */
package venus.xproject;

import android.support.annotation.Keep;

import venus.BaseEntity;

@Keep
public class Video extends BaseEntity {

    /**
     * 视频宽
     */
    public long width;

    /**
     * 视频高
     */
    public long height;

    /**
     * 宽高比例
     */
    public float whratio;

    /**
     * 视频播放地址
     */
    public String url;

    /**
     * bitstream
     */
    public String bitstream;

    /**
     * 视频长度
     */
    public long duration;

    /**
     * tvid
     */
    public long tvId;

    /**
     * 播放平台
     */
    public int platform;
}
