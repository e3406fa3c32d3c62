package com.iqiyi.wow;

/**
 * What MediaProbe read from a media file: size in pixels, duration in ms and rotation in degrees;
 * zeros where unknown.
 */
public class MediaMetadata {
    public int width;
    public int height;
    public long duration;
    public int angle;
}
