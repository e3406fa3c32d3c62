/*
 * Defines action codes as 18 public static int fields that together fill the hex range 0x0320 to
 * 0x0331 with no gap and no repeat, so the next free value is 0x0332.
 */
package org.velreren.video.module.action.baike;

import android.support.annotation.Keep;

@Keep
public class IBaikeAction {

    public static int ACTION_SHOW_UI = 0x0321;
    public static int ACTION_BAIKE_INIT = 0x0320;
    public static int ACTION_CREATE_VIDEO_INIT = 0x0322;
    public static int ACTION_GET_BAIKE_FRAGMENT = 0x0323;
    public static int ACTION_GET_BAIKE_FRAGMENT_WITH_FEEDID_AND_TYPE = 0x0324;
    public static int ACTION_SHOW_GALLERY = 0x0325;
    public static int ACTION_HIDE_GALLERY = 0x0326;
    public static int ACTION_HIDE_ALL_PANEL = 0x0327;
    public static int ACTION_GET_BAIKE_FRAGMENT_WITH_URL_AND_TYPE = 0x0328;
    public static int ACTION_SHOW_STAR_SECONPAGE = 0x0329;
    public static int ACTION_PAUSE_VIDEO = 0x032A;
    public static int ACTION_SHOW_DETAIL_SECONPAGE = 0x032B;
    public static int ACTION_GET_FRAGMENT = 0x032C;
    public static int ACTION_HIDE_CURRENT_PANEL = 0x032D;
    /**
     * Line order is not value order: 0x032F is declared before 0x032E, just as 0x0321 comes before
     * 0x0320 at the top.
     */
    public static int ACTION_CREATE_VIDEO_RIGHT_PANEL_INIT = 0x032F;
    public static int ACTION_SHOW_PANEL = 0x032E;
    public static int ACTION_GET_SHARE_DIALOG = 0x0330;
    public static int ACTION_NOTIFY_BAIKE_PLAYER_VISIBLITY_CHANGED = 0x0331;

}
