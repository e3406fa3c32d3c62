/*
 * Deprecated ad data holder with public fields, usable both as an Android Parcelable and with Java
 * serialization. The Parcel constructor reads fields in the order writeToParcel writes them, and
 * CREATOR rebuilds instances through that constructor.
 */
package org.velreren.basecard.common.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

@Deprecated
public class CardCupidAd implements Parcelable, Serializable {
    public String timeSlice;
    public String clickThroughUrl;
    public int clickThroughType;
    public String adId;
    public String url;
    public String rateChagingTip;
    public String rateChangedTip;
    /**
     * True unless a parcel sets it, so a no-arg instance asks for the badge.
     */
    public boolean needAdBadge = true;
    public String source = "";

    public CardCupidAd() {
        this.rateChagingTip = "";
        this.rateChangedTip = "";
    }

    /**
     * Reads must follow the write order exactly: timeSlice, clickThroughUrl, clickThroughType,
     * badge byte, source, adId, url, then both tips; a change on one side alone shifts every later
     * field.
     */
    public CardCupidAd(Parcel in) {
        // These empty defaults are replaced by the parcel reads below.
        this.rateChagingTip = "";
        this.rateChangedTip = "";
        this.timeSlice = in.readString();
        this.clickThroughUrl = in.readString();
        this.clickThroughType = in.readInt();
        // Any nonzero byte is true; writeToParcel emits only 1 or 0.
        this.needAdBadge = in.readByte() != 0;
        this.source = in.readString();
        this.adId = in.readString();
        this.url = in.readString();
        this.rateChagingTip = in.readString();
        this.rateChangedTip = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.timeSlice);
        dest.writeString(this.clickThroughUrl);
        dest.writeInt(this.clickThroughType);
        dest.writeByte(this.needAdBadge ? (byte) 1 : (byte) 0);
        dest.writeString(this.source);
        dest.writeString(this.adId);
        dest.writeString(this.url);
        dest.writeString(this.rateChagingTip);
        dest.writeString(this.rateChangedTip);
    }

    @Override
    public int describeContents() {
        // Zero marks no special contents such as file descriptors.
        return 0;
    }

    public static Creator<CardCupidAd> CREATOR = new Creator<CardCupidAd>() {
        @Override
        public CardCupidAd createFromParcel(Parcel source) {
            return new CardCupidAd(source);
        }

        @Override
        public CardCupidAd[] newArray(int size) {
            return new CardCupidAd[size];
        }
    };
}
