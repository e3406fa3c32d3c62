package com.iqiyi.ads.action;

import android.support.annotation.Keep;

@Keep
public class OpenAdActionId {

    /**
     * 初始化
     */
    public static int ACTION_ID_INIT_BD = 1000;

    /**
     * 激励视频：
     * 广告创建
     */
    public static int ACTION_ID_NEW_REWARDED_VIDEO = 2000;

    /**
     * 激励视频：
     * 广告加载
     */
    public static int ACTION_ID_REWARDED_LOAD_AD = 2001;

    /**
     * 激励视频：
     * 广告是否已经准备就绪
     */
    public static int ACTION_ID_REWARDED_IS_READY = 2002;

    /**
     * 激励视频：
     * 广告展示
     */
    public static int ACTION_ID_REWARDED_SHOW_AD = 2003;

    /**
     * 激励视频：
     * 广告暂停
     */
    public static int ACTION_ID_REWARDED_PAUSE = 2004;

    /**
     * 激励视频：
     * 广告恢复
     */
    public static int ACTION_ID_REWARDED_RESUME = 2005;

    /**
     * Banner:
     * 广告创建
     */
    public static int ACTION_ID_NEW_BANNER_AD = 3000;

    /**
     * Banner:
     * 更改广告 LayoutParam
     */
    public static int ACTION_ID_BANNER_SET_LAYOUT_PARAMS = 3001;

    /**
     * Banner:
     * 调整广告透明度
     */
    public static int ACTION_ID_BANNER_SET_ALPHA = 3002;

    /**
     * Banner:
     * 更改背景色
     */
    public static int ACTION_ID_BANNER_SET_BACKGROUND_COLOR = 3003;

    /**
     * Banner:
     * 广告销毁
     */
    public static int ACTION_ID_BANNER_DESTROY = 3004;

    /**
     * APP:
     * 设置应用SID
     */
    public static int ACTION_ID_REWARDED_SET_APP_SID = 4011;
}
