package org.teldetix.video.constants;

/**
 * Where a player was opened from (its client type).
 */
public class organizerLongClickHandler {
    /** Opened from the download list, to play a downloaded video. */
    public static final int CLIENT_IN_DOWNLOAD_UI = 1;
}
