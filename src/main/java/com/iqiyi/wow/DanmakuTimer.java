package com.iqiyi.wow;

/**
 * The danmaku clock: the play position (ms) that the view last drew at.
 */
public class DanmakuTimer {
    public long currMillisecond;

    public void update(long time) {
        currMillisecond = time;
    }
}
