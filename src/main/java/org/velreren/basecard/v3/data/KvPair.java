/*
 * Keeps a page's string pairs in values and passes them through an Android Parcel: writeToParcel
 * writes the entry count, then each key followed by its value, and the Parcel constructor reads
 * them back in that order.
 */
package org.velreren.basecard.v3.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.velreren.basecard.common.Keep;

/** Key-value pairs of a page, in the older form. */
@Keep
@Deprecated
public class KvPair implements Parcelable, Serializable {

    /**
     * Starts empty, so both constructors leave a map ready to fill.
     */
    public Map<String, String> values = new HashMap<>();

    public KvPair() {
    }

    public KvPair(Parcel in) {
        int size = in.readInt();
        // A count of zero or below runs no reads and leaves values empty.
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            values.put(key, in.readString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(values.size());
        for (Map.Entry<String, String> e : values.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    public static Creator<KvPair> CREATOR = new Creator<KvPair>() {
        @Override
        public KvPair createFromParcel(Parcel source) {
            return new KvPair(source);
        }

        @Override
        public KvPair[] newArray(int size) {
            return new KvPair[size];
        }
    };
}
