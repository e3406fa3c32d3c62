/*
 * Status codes 100 to 106 for rewarded video ads: fully watched, closed, shown, clicked, failed,
 * and download success or failure. They stay separate from the 200-range banner codes.
 */
package com.iqiyi.ads.action;

import android.support.annotation.Keep;

@Keep
public class OpenAdRewardCode {
    /**
     * 完整观看
     */
    public static int CODE_COMPLETE = 100;
    /**
     * 关闭
     */
    public static int CODE_CLOSED = 101;
    /**
     * 展示
     */
    public static int CODE_SHOW = 102;

    /**
     * 点击
     */
    public static int CODE_CLICK = 103;

    /**
     * 失败
     */
    public static int CODE_FAILED = 104;

    /**
     * 下载成功
     */
    public static int CODE_DOWNLOAD_SUCCESS = 105;

    /**
     * 下载失败
     */
    public static int CODE_DOWNLOAD_FAILED = 106;
}
