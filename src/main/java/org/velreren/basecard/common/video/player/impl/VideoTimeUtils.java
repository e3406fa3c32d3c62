package org.velreren.basecard.common.video.player.impl;

/**
 * Times the steps of starting a card video for the trace log: the time since the last start, and
 * the steps recorded since then.
 */
public class VideoTimeUtils {

    static volatile long sStart = System.currentTimeMillis();
    static final StringBuffer sTrace = new StringBuffer();

    /** Starts a new trace. */
    public static void start() {
        sStart = System.currentTimeMillis();
        sTrace.setLength(0);
    }

    /** Milliseconds since the trace started; the step is recorded in the trace. */
    public static long getCurrentTime() {
        long elapsed = System.currentTimeMillis() - sStart;
        sTrace.append(elapsed).append(' ');
        return elapsed;
    }

    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    /** The steps recorded since the trace started. */
    public static String getTrace() {
        return sTrace.toString();
    }
}
