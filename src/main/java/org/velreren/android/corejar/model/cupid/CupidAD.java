/*
 * Generic ad entry whose creativeObject is of type T, plus timing, click-through, skip, provider
 * and display settings. The public static ints are category and slot codes in the range 4096 to
 * 4109. Entries order by ascending startTime, so Collections.sort on a list of them arranges ads
 * by when they begin. Because that sort is stable, ads with equal start times keep their input
 * order.
 */
package org.velreren.android.corejar.model.cupid;

import com.norvabex.cupid.constant.CupidClickThroughType;

public class CupidAD<T> implements Comparable {

    /*
        飞屏广告 AR 展示广告
     */
    public static int PLAYER_TAB_CUPID_AD = 4096;

    public static int PLAYER_TAB_CATEGORY_CUPID_AD = 4097;
    // 下载电影票
    public static int PLAYER_TAB_CATEGORY_MOVIE_TICKETS = 4098;
    // 阅读
    public static int PLAYER_TAB_CATEGORY_READ = 4099;
    // how
    public static int PLAYER_TAB_CATEGORY_IS_HOW = 4100;
    // banner广告
    public static int PLAYER_TAB_CATEGORY_BANNER_AD = 4101;
    // 模板广告
    public static int PLAYER_TAB_CATEGORY_RENDER_AD = 4102;
    // 竖版pre or mid广告
    public static int PLAYER_CATEGORY_PRE_OR_MID＿AD = 4103;
    // 暂停广告
    public static int PLAYER_CATEGORY_PAUSE_AD = 4104;

    // 浮层广告（corner ad）
    public static int PLAYER_CATEGORY_CORNER_AD = 4105;
    // 观点广告
    public static int PLAYER_CATEGORY_VIEW_POINT_AD = 4106;
    // 常规浮层广告
    public static int PLAYER_CATEGORY_COMMON_OVERLAY_AD = 4107;

    // 首页焦点广告
    public static int PAGE_FOCUS_AD = 4109;

    // 播放赛道所创建的广告的默认广告位id
    public static int PLAYER_TAB_CUPID_AD_DEFAULT_SLOT_ID = 4108;


    T creativeObject;
    CupidClickThroughType adClickType;
    int templateType;
    int startTime;
    int adId;
    int duration;
    int clickThroughType;
    String clickThroughUrl;
    int skippableTime;
    int dspType;
    String dspLogo;
    boolean needHideOtherAds;
    String tunnel;
    int deliverType;
    QR qr;

    public int getStartTime() {
        return startTime;
    }

    /**
     * Compares without subtracting, so extreme values cannot overflow. For example,
     * compareValues(Integer.MIN_VALUE, 1) returns -1, while MIN_VALUE - 1 would wrap to a positive
     * number.
     */
    int compareValues(int first, int second) {
        return (first < second) ? -1 : (first == second) ? 0 : 1;
    }

    public int compareStartTime(CupidAD<T> other) {
        return compareValues(getStartTime(), other.getStartTime());
    }

    @Override
    public int compareTo(Object object) {
        // The argument must be a CupidAD, or the cast throws ClassCastException. A null argument
        // throws NullPointerException when its start time is read.
        return compareStartTime((CupidAD) object);
    }

    @Override
    public String toString() {
        return "CupidAD{" +
                "templateType=" + templateType +
                ", startTime=" + startTime +
                ", adId=" + adId +
                ", duration=" + duration +
                ", clickThroughType=" + clickThroughType +
                ", clickThroughUrl='" + clickThroughUrl + '\'' +
                ", skippableTime=" + skippableTime +
                ", dspType=" + dspType +
                ", dspLogo='" + dspLogo + '\'' +
                ", needHideOtherAds=" + needHideOtherAds +
                ", tunnel='" + tunnel + '\'' +
                ", deliverType=" + deliverType +
                ", qr=" + qr +
                ", creativeObject=" + creativeObject +
                ", adClickType=" + adClickType +
                '}';
    }

}
