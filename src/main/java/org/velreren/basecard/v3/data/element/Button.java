/*
 * Models a button element that adds a default flag and an event key to the inherited element data.
 * It carries both fields through Android Parcel round trips and Java serialization.
 */
package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import org.velreren.basecard.common.Keep;

@Keep
public class Button extends Meta implements Parcelable, Serializable {


    @Override
    public void afterParser() {
        super.afterParser();
    }

    static long serialVersionUID = 1L;

    public Button() {
    }

    /**
     * Reads the superclass data first, then is_default and event_key, mirroring the write order in
     * writeToParcel.
     */
    public Button(Parcel in) {
        super(in);
        is_default = in.readString();
        event_key = in.readString();
    }

    /**
     * Only the exact string "1" counts as default, so null, "0" or "true" all give false.
     */
    public boolean isDefault() {
        return "1".equals(is_default);
    }

    public void makeDefault(boolean is) {
        is_default = is ? "1" : "0";
    }

    public String is_default;

    public String event_key;


    public static Creator<Button> CREATOR = new Creator<Button>() {
        public Button createFromParcel(Parcel source) {
            return new Button(source);
        }

        public Button[] newArray(int size) {
            return new Button[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(is_default);
        dest.writeString(event_key);
    }

    @Override
    public boolean isEmpty() {
        // A button is empty only when it has no text, no icon URL and no background object at all.
        return isEmptyText() && TextUtils.isEmpty(getIconUrl()) && background == null;
    }
}
