/*
 * Holds one item made of a title, a list of ids, an optional boolean flag and a next URL.
 * FloatData carries these items as a typed list. The parcel order is fixed in both directions:
 * title, ids, flag, then URL.
 */
package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.velreren.basecard.common.Keep;

@Keep
public class FloatItem implements Parcelable, Serializable {

    public ArrayList<String> ids;
    /**
     * A boxed Boolean, so it can stay null when JSON omits it. writeValue and readValue carry that
     * null across the parcel, which a primitive boolean could not.
     */
    public Boolean has_more;
    public String next_url;

    /**
     * Gson fills this from JSON key "block", not "title".
     */
    @SerializedName("block")
    public String title;

    public FloatItem() {
    }

    /**
     * Mirrors the order of writeToParcel. The cast is needed because readValue returns Object.
     */
    public FloatItem(Parcel in) {
        title = in.readString();
        ids = in.createStringArrayList();
        has_more = (Boolean) in.readValue(Boolean.class.getClassLoader());
        next_url = in.readString();
    }

    public static Creator<FloatItem> CREATOR = new Creator<FloatItem>() {
        public FloatItem createFloatItem(Parcel in) {
            return new FloatItem(in);
        }

        public FloatItem[] createFloatItemArray(int size) {
            return new FloatItem[size];
        }

        @Override
        public FloatItem createFromParcel(Parcel in) {
            return new FloatItem(in);
        }

        @Override
        public FloatItem[] newArray(int size) {
            return new FloatItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeStringList(ids);
        dest.writeValue(has_more);
        dest.writeString(next_url);
    }
}
