/*
 * Holds one purchasable option for a video: price fields, a type, a payment link, name, period and
 * service identifiers. It travels between components as a Parcelable or through Java
 * serialization. writeToParcel and the Parcel constructor move the same thirteen fields in the
 * same order, and CREATOR rebuilds instances from a Parcel.
 */
package org.velreren.basecard.common.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 需要购买的视频部分。
 */
public class CardVideoBuyData implements Parcelable, Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    static final long serialVersionUID = -5159933223993406868L;

    public String code;

    public int price;

    public int originPrice;

    public int halfPrice;

    /**
     * CardVideoBuyInfo.getBuyDataByType selects an option by comparing this value.
     */
    public int type;

    public String payUrl;

    public String name;

    public String period;

    public String periodUnit;

    public String pid;

    public String serviceCode;

    public int discountPrice;

    public String fr; // 埋点

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "CardVideoBuyData{" +
                "code='" + code + '\'' +
                ", price=" + price +
                ", originPrice=" + originPrice +
                ", halfPrice=" + halfPrice +
                ", type=" + type +
                ", payUrl='" + payUrl + '\'' +
                ", name='" + name + '\'' +
                ", period='" + period + '\'' +
                ", periodUnit='" + periodUnit + '\'' +
                ", pid='" + pid + '\'' +
                ", serviceCode='" + serviceCode + '\'' +
                ", discountPrice=" + discountPrice +
                ", fr='" + fr + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. The Parcel constructor must read the same types in
        // the same sequence, or every later field is misread.
        dest.writeString(this.code);
        dest.writeInt(this.price);
        dest.writeInt(this.originPrice);
        dest.writeInt(this.halfPrice);
        dest.writeInt(this.type);
        dest.writeString(this.payUrl);
        dest.writeString(this.name);
        dest.writeString(this.period);
        dest.writeString(this.periodUnit);
        dest.writeString(this.pid);
        dest.writeString(this.serviceCode);
        dest.writeInt(this.discountPrice);
        dest.writeString(this.fr);
    }

    public CardVideoBuyData() {
    }

    public CardVideoBuyData(Parcel in) {
        this.code = in.readString();
        this.price = in.readInt();
        this.originPrice = in.readInt();
        this.halfPrice = in.readInt();
        this.type = in.readInt();
        this.payUrl = in.readString();
        this.name = in.readString();
        this.period = in.readString();
        this.periodUnit = in.readString();
        this.pid = in.readString();
        this.serviceCode = in.readString();
        this.discountPrice = in.readInt();
        this.fr = in.readString();
    }

    /**
     * Parcelable requires a static field named CREATOR; CardVideoBuyInfo passes it to
     * createTypedArrayList to rebuild its option list.
     */
    public static Parcelable.Creator<CardVideoBuyData> CREATOR = new Parcelable.Creator<CardVideoBuyData>() {
        @Override
        public CardVideoBuyData createFromParcel(Parcel source) {
            return new CardVideoBuyData(source);
        }

        @Override
        public CardVideoBuyData[] newArray(int size) {
            return new CardVideoBuyData[size];
        }
    };
}
