package org.velreren.basecard.common.video.model;

/**
 * An event of a card video's player that its layers follow: its kind (what) and two values.
 */
public class VideoEvent {
    public int what;
    public int arg1;
    public int arg2;
}
