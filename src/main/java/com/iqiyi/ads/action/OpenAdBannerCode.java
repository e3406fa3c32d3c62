/*
 * Status codes 200 to 205 reported for banner ads: ready, shown, clicked, failed, switched and
 * closed.
 */
package com.iqiyi.ads.action;

import android.support.annotation.Keep;

@Keep
public class OpenAdBannerCode {
    /**
     * 可用
     */
    public static int CODE_READY = 200;
    /**
     * 展示
     */
    public static int CODE_SHOW = 201;

    /**
     * 点击
     */
    public static int CODE_CLICK = 202;

    /**
     * 失败
     */
    public static int CODE_FAILED = 203;

    /**
     * 切换
     */
    public static int CODE_SWITCH = 204;

    /**
     * 关闭
     */
    public static int CODE_CLOSE = 205;
}
