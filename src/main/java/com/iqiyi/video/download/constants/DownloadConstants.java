/*
 * Holds three visibility flags for download screens as static fields; each setter stores its flag
 * and each getter returns it. The fields are volatile, so a flag written on one thread is seen by
 * the next read on any thread. Every flag is false until it is set.
 */
package com.iqiyi.video.download.constants;

/**
 * Which download screens the user has open, as the other process reports it through
 * DownloadParamReceiver.
 */
public class DownloadConstants {
    static volatile boolean downloadViewVisible;
    static volatile boolean downloadCenterVisible;
    static volatile boolean myMainViewVisible;

    public static void setDownloadViewVisible(boolean visible) {
        downloadViewVisible = visible;
    }

    public static boolean isDownloadViewVisible() {
        return downloadViewVisible;
    }

    public static void setDownloadCenterVisible(boolean visible) {
        downloadCenterVisible = visible;
    }

    public static boolean isDownloadCenterVisible() {
        return downloadCenterVisible;
    }

    public static void setMyMainViewVisible(boolean visible) {
        myMainViewVisible = visible;
    }

    public static boolean isMyMainViewVisible() {
        return myMainViewVisible;
    }
}
