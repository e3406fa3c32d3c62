/*
 * Describes one link in a rich text message and moves it through a parcel: writeToParcel writes
 * location, length and bizId as ints and then jump as a string, and the parcel constructor reads
 * them back in that order. RichTxtModel uses CREATOR to rebuild each link of its typed list.
 */
package com.iqiyi.x_imsdk.core.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A link inside a rich text message: the span it covers (location, length), the business it
 * belongs to and where it leads (jump, as JSON).
 */
public class RichTxtMsgJump implements Parcelable, Serializable {

    /**
     * location and length mark where the link sits in the message text; nothing here checks that
     * they fall inside it.
     */
    private int location;
    private int length;
    private int bizId;
    private String jump;

    public RichTxtMsgJump() {
    }

    /**
     * Reads the three ints before the string, exactly as writeToParcel writes them; reordering
     * only one side corrupts every link after it in a typed list.
     */
    RichTxtMsgJump(Parcel in) {
        location = in.readInt();
        length = in.readInt();
        bizId = in.readInt();
        jump = in.readString();
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * jump is written as an opaque string; its JSON is neither parsed nor checked here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(location);
        dest.writeInt(length);
        dest.writeInt(bizId);
        dest.writeString(jump);
    }

    /**
     * Used by RichTxtModel's readTypedList to rebuild each link; without it the typed list could
     * not be read back.
     */
    public static final Creator<RichTxtMsgJump> CREATOR = new Creator<RichTxtMsgJump>() {
        @Override
        public RichTxtMsgJump createFromParcel(Parcel in) {
            return new RichTxtMsgJump(in);
        }

        @Override
        public RichTxtMsgJump[] newArray(int size) {
            return new RichTxtMsgJump[size];
        }
    };
}
