/*
 * BaseEntity of video fields: ids, play mode, platform, dimensions, bitstream, duration, a float
 * whratio, size, a url and a playUrl list.
 */
package venus;

import java.util.List;

public class VideoEntity extends BaseEntity {

    public long vid;
    public long tvId;
    public String playMode;
    public int platform;
    public int width;
    public int height;
    public String bitstream;
    public int duration;
    public float whratio;
    public int size;
    public String url;
    public List<String> playUrl;

}
