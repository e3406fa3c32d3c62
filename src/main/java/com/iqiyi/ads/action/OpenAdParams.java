/*
 * String keys for ad parameters: app ID, position ID, HTTPS support, SID and theme color, each key
 * being its lower-case name.
 */
package com.iqiyi.ads.action;

import android.support.annotation.Keep;

@Keep
public class OpenAdParams {
    /**
     * app ID
     */
    public static String APP_ID = "app_id";
    /**
     * position ID
     */
    public static String POS_ID = "pos_id";
    /**
     * 是否支持https
     */
    public static String IS_SUPPORT_HTTPS = "is_support_https";
    /**
     * SID
     */
    public static String SID = "sid";
    /**
     * 主题颜色
     */
    public static String COLOR_THEME = "color_theme";
}
