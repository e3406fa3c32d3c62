/*
 * Serializable model of a purchase screen's data. It holds a result code and message, coupon
 * state, the list of packages as BuyData, display areas, VIP display types, media addresses, test
 * grouping, a content category and a nested promotion configuration. The promotion configuration
 * is a NewPromotionTips that wraps a Cover. Everything is public fields; the only behaviour is
 * toString.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BuyInfo implements Serializable {

    /**
     * 返回code
     */
    public String code;
    /**
     * 消息
     */
    public String msg;
    public int vipType;

    /**
     * 是否拥有有效的优惠券,true表示有,false表示没有
     */
    public boolean hasValidCoupon;

    public String promotionTip;

    /**
     * 代金券的类型
     */
    public String couponType;

    /**
     * 代金券的剩余的数量
     */
    public String leftCoupon;

    /**
     * 使用券的url
     */
    public String useUrl;
    /**
     * 是否支持单点
     */
    public String supportVodCoupon;
    public String vodCouponCount;
    public String personalTip;

    /**
     * 购买的套餐数据
     */
    public ArrayList<BuyData> mBuyDataList;

    public String vipContentType;
    /**
     * 展示区域
     */
    public ArrayList<ContentArea> contentAreaList;
    /**
     * 预售的标识
     */
    public String preSaleFlag;
    public String copy;
    /**
     * VIP展示类型
     */
    public ArrayList<VipTypeDisplay> vipTypeDisplayArrayList;
    /**
     * 图片地址
     */
    public String pictureUrl;
    /**
     * 音频地址
     */
    public String audioUrl;
    /**
     * 视频地址
     */
    public String videoUrl;

    public String testGroup;

    public String vipTestCode;

    public String groupInfo;

    public int contentChannel;

    public BuyCommonData buyCommonData;

    /**
     * The four category values 1 to 4 are static but not final, so any code can reassign them.
     */
    public static int CONTENT_CATEGORY_ALL_USER_BUY_VIDEO = 1;
    public static int CONTENT_CATEGORY_VIP_VIDEO = 2;
    public static int CONTENT_CATEGORY_USE_COUPON = 3;
    public static int CONTENT_CATEGORY_BUY_VIDEO = 4;

    public int contentCategory;

    /**
     * 语促配置
     */
    public NewPromotionTips newPromotionTips;

    /**
     * 语促配置
     */
    public static class NewPromotionTips {

        /**
         * Fields of the promotion configuration, reached through BuyInfo.newPromotionTips. Its
         * cover field holds the ad details.
         */
        public String code;

        public String respCode;

        public String interfaceCode;

        public String strategyCode;

        /**
         * 硬广对象
         */
        public Cover cover;
    }

    /**
     * Plain holder for the ad cover inside NewPromotionTips. Every field is a String except type.
     */
    public static class Cover {

        public String coverCode;
        public int type;
        public String text1;
        public String url;
        public String autoRenew;
        public String vipProduct;
        public String fc;
        public String fv;
    }

    @Override
    public String toString() {
        // Prints only part of the fields: vipType, hasValidCoupon, the media addresses, test
        // fields, buyCommonData, contentCategory and newPromotionTips are left out. The lists
        // print through ArrayList.toString, so each element uses its own toString; BuyData has
        // none here and prints as the default Object form.
        return "BuyInfo{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", supportVodCoupon='" + supportVodCoupon + '\'' +
                ", couponType='" + couponType + '\'' +
                ", vodCouponCount='" + vodCouponCount + '\'' +
                ", leftCoupon='" + leftCoupon + '\'' +
                ", useUrl='" + useUrl + '\'' +
                ", personalTip='" + personalTip + '\'' +
                ", promotionTip='" + promotionTip + '\'' +
                ", mBuyDataList=" + mBuyDataList +
                ", vipContentType='" + vipContentType + '\'' +
                ", contentAreaList=" + contentAreaList +
                ", preSaleFlag='" + preSaleFlag + '\'' +
                ", vipTypeDisplayArrayList=" + vipTypeDisplayArrayList +
                '}';
    }
}
