/*
 * Carries a video error as a Parcelable or Serializable: an error code, a server code, a response
 * code, a description, and the player's business type, per-core error code and detail tip code.
 * writeToParcel and the Parcel constructor move all seven fields in the same order, while toString
 * prints only the first four.
 */
package org.velreren.basecard.common.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CardVideoError implements Parcelable, Serializable {

    public int errorCode;
    public String serverCode;
    public int responseCode;
    public String desc;

    public int business;                // 播放器上报给服务器的类型
    public String virtualErrorCode;     // 各内核错误码
    public int tipCode;                 // 错误详情码(如1003)

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "CardVideoError{" +
                "errorCode=" + errorCode +
                ", serverCode='" + serverCode + '\'' +
                ", responseCode=" + responseCode +
                ", desc='" + desc + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor mirrors these writes type for type. A new field must be added at
        // the same position in both places, or every later value is misread.
        dest.writeInt(this.errorCode);
        dest.writeString(this.serverCode);
        dest.writeInt(this.responseCode);
        dest.writeString(this.desc);
        dest.writeInt(this.business);
        dest.writeString(this.virtualErrorCode);
        dest.writeInt(this.tipCode);
    }

    public CardVideoError() {
    }

    public CardVideoError(Parcel in) {
        this.errorCode = in.readInt();
        this.serverCode = in.readString();
        this.responseCode = in.readInt();
        this.desc = in.readString();
        this.business = in.readInt();
        this.virtualErrorCode = in.readString();
        this.tipCode = in.readInt();
    }

    public static Parcelable.Creator<CardVideoError> CREATOR = new Parcelable.Creator<CardVideoError>() {
        @Override
        public CardVideoError createFromParcel(Parcel source) {
            return new CardVideoError(source);
        }

        @Override
        public CardVideoError[] newArray(int size) {
            return new CardVideoError[size];
        }
    };
}
