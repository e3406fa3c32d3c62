/*
 * Serializable holder of playback settings as public fields, defaulting to autoplay on, unmuted,
 * not looping, and -1 for startTime and position.
 */
package com.iqiyi.wow;

import java.io.Serializable;

public class PlayConfig implements Serializable {
    public String name;
    public String path;
    public String type;
    public String tag;
    /**
     * Declared as Object, like clickLocation, so serializing a PlayConfig fails with
     * NotSerializableException when either holds a non-serializable value.
     */
    public Object extra;
    public boolean autoPlay = true;
    public boolean muted = false;
    public String session = "";
    public long startTime = -1;
    public byte level = 0;
    public int index = 0;
    public boolean looping=false;
    public int position=-1;
    public String rpage;
    public String block;
    public String rseat;
    /** The clicked view until PlayerLauncher turns it into a ClickLocation (or null). */
    public Object clickLocation;
    public boolean playRightAway;
    public boolean continuePlay;
    public String contentSource;
    public String sectionId;
    public int startMode;
    public boolean useClickHandlers;
}
