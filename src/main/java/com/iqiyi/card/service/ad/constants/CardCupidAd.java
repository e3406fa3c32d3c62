/*
 * Holds one card ad's display data and passes it through Android parcels. writeToParcel writes
 * each field in a fixed order, and the Parcel constructor reads them back in exactly that order.
 * Any field added or reordered must change in both places, or every later field reads the wrong
 * bytes.
 */
package com.iqiyi.card.service.ad.constants;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CardCupidAd implements Parcelable, Serializable {
    public String timeSlice;//  String, 时间切片
    public String clickThroughUrl;//广告点击地址
    public int clickThroughType;//广告点击类型
    public boolean needAdBadge = true;//是否需要显示广告图标
    public String source = "";
    public String adId;
    public String url;
    public String rateChagingTip = "";
    public String rateChangedTip = "";

    public CardCupidAd(Parcel in) {
        timeSlice = in.readString();
        clickThroughUrl = in.readString();
        clickThroughType = in.readInt();
        // A boolean has no direct parcel type here, so it travels as one byte: 1 for true, 0 for
        // false, and any nonzero byte reads back as true.
        needAdBadge = in.readByte() != 0;
        source = in.readString();
        adId = in.readString();
        url = in.readString();
        rateChagingTip = in.readString();
        rateChangedTip = in.readString();
    }

    public CardCupidAd() {

    }

    /**
     * Parcel reads look up this static field by the name CREATOR to rebuild instances and arrays
     * of this class.
     */
    public static Creator<CardCupidAd> CREATOR = new Creator<CardCupidAd>() {
        @Override
        public CardCupidAd createFromParcel(Parcel in) {
            return new CardCupidAd(in);
        }

        @Override
        public CardCupidAd[] newArray(int size) {
            return new CardCupidAd[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timeSlice);
        dest.writeString(clickThroughUrl);
        dest.writeInt(clickThroughType);
        dest.writeByte((byte) (needAdBadge ? 1 : 0));
        dest.writeString(source);
        dest.writeString(adId);
        dest.writeString(url);
        dest.writeString(rateChagingTip);
        dest.writeString(rateChangedTip);
    }


}
