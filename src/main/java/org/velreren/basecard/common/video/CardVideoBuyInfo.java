/*
 * Describes what a viewer may buy or redeem for a video: a server code and message, coupon
 * details, a list of CardVideoBuyData options and a list of CardVideoContentArea regions. It
 * travels as a Parcelable or Serializable, and both lists are written as typed lists of their own
 * Parcelables. Static helpers pick an option by type, turn int prices into decimal strings, split
 * a label into two styled spans, compute the end time of a period counted from now, and check
 * whether the current region appears among the content areas. The two instance methods join area
 * labels for display.
 */
package org.velreren.basecard.common.video;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.velreren.baselib.utils.StringUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.velreren.basecard.common.statics.CardStatics;

public class CardVideoBuyInfo implements Parcelable, Serializable {

    static final long serialVersionUID = 6785540086164710867L;

    public static int CONTENT_CATEGORY_ALL_USER_BUY_VIDEO = 1;
    public static int CONTENT_CATEGORY_VIP_VIDEO = 2;
    public static int CONTENT_CATEGORY_USE_COUPON = 3;
    public static int CONTENT_CATEGORY_BUY_VIDEO = 4;

    public String code;

    public String msg;

    public String supportVodCoupon; // 是否支持vod优惠券，0 不支持, 1 支持

    /**
     * 优惠券类型
     * 单片: danpian
     * 包月: month
     * 包年: year
     */
    public String couponType;

    /**
     * VOD优惠券张数
     */
    public String vodCouponCount;

    /**
     * 还可领余额
     */
    public String leftCoupon;

    /**
     * 使用优惠券跳转链接,为空的话，使用默认的
     */
    public String useUrl;

    /**
     * 个人优惠劵提示
     */
    public String personalTip;

    /**
     * 促销活动提示
     */
    public String promotionTip;

    public ArrayList<CardVideoBuyData> mBuyDataList;

    public ArrayList<CardVideoContentArea> contentAreaList;

    public int contentChannel;

    public int contentCategory;

    public int vipType;

    public String preSaleFlag;

    public boolean hasValidCoupon;

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public String toString() {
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
                ", contentAreaList=" + contentAreaList +
                ", preSaleFlag=" + preSaleFlag + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.msg);
        dest.writeString(this.supportVodCoupon);
        dest.writeString(this.couponType);
        dest.writeString(this.vodCouponCount);
        dest.writeString(this.leftCoupon);
        dest.writeString(this.useUrl);
        dest.writeString(this.personalTip);
        dest.writeString(this.promotionTip);
        // Typed lists are written as a count followed by each element, with -1 for a null list, so
        // a null list reads back as null.
        dest.writeTypedList(this.mBuyDataList);
        dest.writeTypedList(this.contentAreaList);
        dest.writeInt(this.contentChannel);
        // The boolean is written as one byte and read back as true for any non-zero value. Its
        // place between contentChannel and contentCategory must match the constructor.
        dest.writeByte(this.hasValidCoupon ? (byte) 1 : (byte) 0);
        dest.writeInt(this.contentCategory);
        dest.writeInt(this.vipType);
        dest.writeString(this.preSaleFlag);
    }

    public CardVideoBuyInfo() {
    }

    public CardVideoBuyInfo(Parcel in) {
        this.code = in.readString();
        this.msg = in.readString();
        this.supportVodCoupon = in.readString();
        this.couponType = in.readString();
        this.vodCouponCount = in.readString();
        this.leftCoupon = in.readString();
        this.useUrl = in.readString();
        this.personalTip = in.readString();
        this.promotionTip = in.readString();
        this.mBuyDataList = in.createTypedArrayList(CardVideoBuyData.CREATOR);
        this.contentAreaList = in.createTypedArrayList(CardVideoContentArea.CREATOR);
        this.contentChannel = in.readInt();
        this.hasValidCoupon = in.readByte() != 0;
        this.contentCategory = in.readInt();
        this.vipType = in.readInt();
        this.preSaleFlag = in.readString();
    }

    public static Parcelable.Creator<CardVideoBuyInfo> CREATOR = new Parcelable.Creator<CardVideoBuyInfo>() {
        @Override
        public CardVideoBuyInfo createFromParcel(Parcel source) {
            return new CardVideoBuyInfo(source);
        }

        @Override
        public CardVideoBuyInfo[] newArray(int size) {
            return new CardVideoBuyInfo[size];
        }
    };

    public String getAreasStr() {
        // A null list gives "". Otherwise each area's label is followed by "、" and the final
        // separator is cut; for example, a list of cn and tw gives the cn label, "、", then the tw
        // label, and an empty list gives "".
        if (contentAreaList != null) {
            StringBuffer buffer = new StringBuffer();
            for (CardVideoContentArea area : contentAreaList) {
                buffer.append(area.getAreaStr());
                buffer.append("、");
            }
            String a = buffer.toString();
            // The separator is a single char, so dropping exactly one char removes only the
            // trailing "、".
            return a.length() > 0 ? a.substring(0, a.length() - 1) : a;
        }
        return "";
    }

    public String getRegionStr() {
        if (contentAreaList != null) {
            StringBuffer buffer = new StringBuffer();
            for (CardVideoContentArea area : contentAreaList) {
                buffer.append(area.getRegionStr());
                buffer.append("、");
            }
            String a = buffer.toString();
            return a.length() > 0 ? a.substring(0, a.length() - 1) : a;
        }
        return "";
    }


    /**
     * Treats price as hundredths. Whole amounts print without decimals (1500 gives "15"), and
     * other amounts keep one decimal with DecimalFormat's half-even rounding (1250 gives "12.5",
     * 1234 gives "12.3").
     */
    public static String fromatPriceNew(int price) {
        if (price % 100 == 0) {
            return String.valueOf(price / 100);
        } else {
            return new DecimalFormat("0.0").format(price * 1.0 / 100);
        }
    }

    /**
     * Produces the same output as fromatPriceNew; the extra "" concatenation changes nothing.
     */
    public static String fromatPrice(int price) {
        if (price % 100 == 0) {
            return String.valueOf(price / 100) + "";
        } else {
            return new DecimalFormat("0.0").format(price * 1.0 / 100);
        }
    }

    /**
     * Scans the list in order and returns the first option whose type matches. Returns null when
     * buyInfo or its list is null or nothing matches.
     */
    public static CardVideoBuyData getBuyDataByType(int type, CardVideoBuyInfo buyInfo) {
        if (buyInfo != null && buyInfo.mBuyDataList != null) {
            for (CardVideoBuyData buyData : buyInfo.mBuyDataList) {
                if (type == buyData.type) {
                    return buyData;
                }
            }
        }
        return null;
    }

    public static SpannableString formatVipText(Context context, String text, int headStyleId, int tailStyleId) {
        if (!TextUtils.isEmpty(text)) {
            SpannableString spannableString = new SpannableString(text);
            int textLength = text.length();
            // The last "(" splits head from tail. For example, "VIP(30)" gives a head style on
            // 0..3 ("VIP") and a tail style on 3..7 ("(30)"). With no "(" or only one at index 0,
            // the text stays unstyled.
            int textTailStartIndex = text.lastIndexOf("(");
            if (textTailStartIndex > 0 && textTailStartIndex < textLength) {
                spannableString.setSpan(
                        new TextAppearanceSpan(context, headStyleId),
                        0, textTailStartIndex,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(
                        new TextAppearanceSpan(context, tailStyleId),
                        textTailStartIndex, textLength,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }
        // Null or empty text returns null rather than an empty SpannableString.
        return null;
    }

    /**
     * 计算截止时间
     *
     * @param period     时长
     * @param periodUnit 时间单位：1 天，2 月，3 小时
     * @return : yyyy-MM-dd HH:mm
     */
    public static String calculateDeallineTime(String period, String periodUnit) {
        // Starts from the current local time; an unrecognised periodUnit adds nothing, so the
        // current time itself is formatted.
        Calendar calendar = Calendar.getInstance();

        if ("1".equals(periodUnit)) {
            calendar.add(Calendar.DATE, StringUtils.toInt(period, 0));
        } else if ("2".equals(periodUnit)) {
            calendar.add(Calendar.MONTH, StringUtils.toInt(period, 0));
        } else if ("3".equals(periodUnit)) {
            calendar.add(Calendar.HOUR_OF_DAY, StringUtils.toInt(period, 0));
        }
        Date time = calendar.getTime();
        // Uses a new SimpleDateFormat on each call, with the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(time);
    }

    public static boolean checkAreaMode(CardVideoBuyInfo buyInfo) {
        if (buyInfo != null && buyInfo.contentAreaList != null) {
            // The code is "tw" when CardStatics.isTaiwanMode() is true and "cn" otherwise, and it
            // is compared case-insensitively with each area code.
            String curGeoIso = CardStatics.isTaiwanMode() ? "tw" : "cn";
            for (CardVideoContentArea contentArea : buyInfo.contentAreaList) {
                if (curGeoIso.equalsIgnoreCase(contentArea.area)) {
                    return true;
                }
            }
        } else {
            // A missing buyInfo or area list counts as a match, whereas an empty list falls
            // through to false.
            return true;
        }
        return false;
    }
}
