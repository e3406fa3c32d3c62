/*
 * Turns a numeric ad type code into a readable constant name. The class holds no state, so
 * getAdTypeName can be called from anywhere without setup.
 */
package com.iqiyi.video.qyplayersdk.cupid;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QYAdType {

    /**
     * 返回广告类型对应的名称
     */
    public static String getAdTypeName(int adType) {
        // The order of cases has no effect, and each listed code maps to exactly one name. For
        // example, -2 yields AD_SLOT_TIP and 3 yields AD_MRAID, while any unlisted code such as 1
        // or 5 falls to the default and yields AD_UNKNOWN.
        switch (adType) {
            case 0:
                return "AD_PRE";
            case 3:
                return "AD_MRAID";
            case 2:
                return "AD_MID";
            case 4:
                return "AD_POST";
            case 15:
                return "AD_BANNER";
            case 18:
                return "AD_QY_LIVE";
            case 10:
                return "AD_CORNER";
            case 27: // 媒体互动
                return "AD_BANNER_EPISODE_AD";
            case 20:
                return "AD_RENDER"; //更多渲染服场景
            case 32: //角标投放类型（横版或竖版）
                return "AD_WHOLE_CORNER_AD";
            case 19:
                return "AD_READ";
            case 17: //   打点广告
                return "AD_VIEW_POINT";
            case 21: //  通用叠加层(黄金位静帧)
                return "AD_COMMON_OVERLAY";
            case 22: //   通用暂停广告
                return "AD_COMMON_PAUSE";
            case 24: //  相关广告
                return "AD_RELATED_IMAGE";
            case 23://  清晰度广告
                return "AD_DEFINITION_RATE";
            case 25:
                return "AD_BANNER_CACHE_AD";
            case 16:
                return "AD_MOVIE_TICKET";
            case -2:// 提示条广告
                return "AD_SLOT_TIP";
            case 37: // 相关视频
                return "AD_VIDEO_RELATED";
            case 33: //弹幕
                return "AD_TYPE_BARRAGE";
            case 12:
                return "AD_PRE_DOWNLOAD_APP";
            case 13:
                return "AD_APP_RELATED";
            default:
                return "AD_UNKNOWN";
        }

    }


    /**
     * This source-only marker annotation is for ad type ints and leaves no trace in the compiled
     * class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ADType {

    }
}
