/*
 * Defines panel action codes as 16 public static int fields numbered in decimal from 1001 to 1016,
 * each value used once.
 */
package org.velreren.video.module.action.adddownload;

import android.support.annotation.Keep;

@Keep
public class IAddDownloadAction {
    public static int ACTION_CREATE_PANEL_UI = 1001;
    public static int ACTION_SHOW_DOWNLOAD_PANEL = 1002;
    public static int ACTION_REMOVE_DOWNLOAD_HANDLER = 1003;
    public static int ACTION_DISMISS = 1004;
    public static int ACTION_SHOW = 1005;
    public static int ACTION_ON_EXTERNAL_EVENT = 1006;
    public static int ACTION_UPDATE_BANNER_CACHE_AD = 1007;
    public static int ACTION_RELEASE = 1008;
    public static int ACTION_START_OUTER_DOWNLOAD_ACTIVITY = 1009;
    public static int ACTION_RESET = 1010;
    public static int ACTION_SHOW_WITH_ID = 1011;
    public static int ACTION_NEW_POPUPWINDOW_WITH_ID = 1012;
    public static int ACTION_POPWINDOW_IS_NULL = 1013;
    /**
     * This field gets its own code, 1014, rather than sharing 1009 with the field of the same base
     * name, so comparing the int tells the two apart.
     */
    public static int ACTION_START_OUTER_DOWNLOAD_ACTIVITY_NEW = 1014;
    public static int ACTION_SHOW_SINGLE_RATE_DOWNLOAD = 1015;
    public static int ACTION_GET_CAN_NOT_DOWNLOAD_LOG = 1016;

}
