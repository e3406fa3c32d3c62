package org.teldetix.video.qimo;

import android.os.Parcel;

/**
 * A boolean in a parcel, as an int 1 or 0.
 */
public class ParcelBooleanHelper {
    public static void writeBoolean(Parcel dest, boolean value) {
        dest.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolean(Parcel in) {
        return in.readInt() != 0;
    }
}
