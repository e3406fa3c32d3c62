package org.teldetix.video.mode;

/**
 * One bitrate of a video that can be downloaded, as the download choice lists it.
 */
public class SingleRateItem {
}
