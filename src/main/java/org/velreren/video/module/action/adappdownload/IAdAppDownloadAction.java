/*
 * Defines download action codes as public static int fields in the 0x1000 range. Values run
 * without a gap from 0x1001 to 0x1011, then jump to 0x1018 and 0x1019, and each is used once; line
 * order is not value order, since 0x1003 is declared before 0x1002.
 */
package org.velreren.video.module.action.adappdownload;

import android.support.annotation.Keep;

@Keep
public class IAdAppDownloadAction {
    /**
     * 开始下载
     */
    public static int ACTION_ADAPP_DOWNLOAD_START_TASK = 0x1001;
    /**
     * 继续下载
     */
    public static int ACTION_ADAPP_DOWNLOAD_RESUME_TASK = 0x1003;
    /**
     * 暂停下载
     */
    public static int ACTION_ADAPP_DOWNLOAD_PAUSE_TASK = 0x1002;
    /**
     * 删除下载(取消下载)
     */
    public static int ACTION_ADAPP_DOWNLOAD_DELETE_TASK = 0x1004;
    /**
     * 安装
     */
    public static int ACTION_ADAPP_INSTALL = 0x1005;
    /**
     * 获取所有下载列表
     */
    public static int ACTION_ADAPP_GET_ALLDATA_LIST = 0x1006;

    /**
     * 获取单个下载数据
     */
    public static int ACTION_ADAPP_GET_DATA = 0x1007;
    /**
     * 广告下载注册UI回调
     */
    public static int ACTION_ADAPP_DOWNLOAD_REGISTER_CALLBACK = 0x1008;

    /**
     * 广告下载注销UI回调
     */
    public static int ACTION_ADAPP_DOWNLOAD_UNRIGISTER_CALLBACK = 0x1009;

    public static int ACTION_ADAPP_DOWNLOAD_START_TASK_WITH_MOBILE_HINT = 0x100a;

    public static int ACTION_ADAPP_DOWNLOAD_RESUME_TASK_WITH_MOBILE_HINT = 0x100b;

    public static int ACTION_ADAPP_DOWNLOAD_UPDATE_DATA = 0x100c;

    public static int ACTION_ADAPP_DOWNLOAD_UPDATE_ALLDATA = 0x100d;

    public static int ACTION_ADAPP_START_DOWNLOAD_WITH_TRANSPARENT_ACTIVITY = 0x100e;

    public static int ACTION_ADAPP_RESUME_DOWNLOAD_WITH_TRANSPARENT_ACTIVITY = 0x100f;

    /**
     * 0x1011 ends the contiguous run, so 0x1012 to 0x1017 are unused here; the two callback codes
     * below take 0x1018 and 0x1019.
     */
    public static int ACTION_SET_MOBILE = 0x1010;
    public static int ACTION_GET_MOBILE = 0x1011;
    /**
     * 广告下载注册UI回调
     */
    public static int ACTION_ADAPP_DOWNLOAD_REGISTER_CALLBACK_NEW  = 0x1018;
    /**
     * 广告下载注销UI回调
     */
    public static int ACTION_ADAPP_DOWNLOAD_UNRIGISTER_CALLBACK_NEW  = 0x1019;

}
