/*
 * Holds one region code for a video's content and turns it into a label for display. parse reads
 * the code from JSON, and Parcelable and Serializable carry it between components. getAreaStr and
 * getRegionStr look up string resources by name through ResourcesTool with CardStatics' context;
 * they differ only in the resource they use for "tw".
 */
package org.velreren.basecard.common.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.velreren.baselib.utils.app.ResourcesTool;

import java.io.Serializable;

import org.json.JSONObject;
import org.velreren.basecard.common.statics.CardStatics;

public class CardVideoContentArea implements Parcelable, Serializable {

    public String area;

    public static CardVideoContentArea parse(JSONObject obj) {
        CardVideoContentArea contentArea = new CardVideoContentArea();
        // A missing "area" key gives "", which matches neither "cn" nor "tw", so both labels come
        // out empty.
        contentArea.area = obj.optString("area", "");
        return contentArea;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ContentArea{" +
                "area='" + area + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // There is a single string field, so the Parcel constructor reads back exactly this one
        // value.
        dest.writeString(this.area);
    }

    public CardVideoContentArea() {
    }

    public CardVideoContentArea(Parcel in) {
        this.area = in.readString();
    }

    public static Parcelable.Creator<CardVideoContentArea> CREATOR = new Parcelable.Creator<CardVideoContentArea>() {
        @Override
        public CardVideoContentArea createFromParcel(Parcel source) {
            return new CardVideoContentArea(source);
        }

        @Override
        public CardVideoContentArea[] newArray(int size) {
            return new CardVideoContentArea[size];
        }
    };

    public String getAreaStr() {
        String str;
        // The match is case-insensitive, so "CN" and "cn" give the same label; any code other than
        // cn or tw yields "".
        if ("cn".equalsIgnoreCase(area)) {
            str = CardStatics.getContext().getString(ResourcesTool.getResourceIdForString("cn"));
        } else if ("tw".equalsIgnoreCase(area)) {
            str = CardStatics.getContext().getString(ResourcesTool.getResourceIdForString("tw"));
        } else {
            str = "";
        }
        return str;
    }

    public String getRegionStr() {
        String str = "";
        if ("cn".equalsIgnoreCase(area)) {
            str = CardStatics.getContext().getString(ResourcesTool.getResourceIdForString("cn"));
        } else if ("tw".equalsIgnoreCase(area)) {
            // Uses the "tw_region" resource rather than "tw", which is the only difference from
            // getAreaStr.
            str = CardStatics.getContext().getString(ResourcesTool.getResourceIdForString("tw_region"));
        }
        return str;
    }
}
