package com.iqiyi.cable;

import android.os.Parcel;

/**
 * Base of the parcels that cross the cable: a flag word travels in front of the value.
 */
class AspectClosure {

    static final int FLAG_CALLBACK = 1;

    int mFlag;

    void addCallbackFlag() {
        mFlag |= FLAG_CALLBACK;
    }

    boolean hasCallbackFlag() {
        return (mFlag & FLAG_CALLBACK) != 0;
    }

    void resetFlag() {
        mFlag = 0;
    }

    void writeFlagAndValue(Parcel dest, Object value) {
        dest.writeInt(mFlag);
        dest.writeValue(value);
    }

    Object readFlagAndValue(Parcel in) {
        mFlag = in.readInt();
        return in.readValue(AspectClosure.class.getClassLoader());
    }

    /**
     * The value parcel goes across as one byte array.
     */
    void writeBlobToParcel(Parcel dest, Parcel value) {
        dest.writeByteArray(value.marshall());
    }

    Object readBlobFromParcel(Parcel in) {
        byte[] bytes = in.createByteArray();
        if (bytes == null) {
            return null;
        }
        Parcel value = Parcel.obtain();
        try {
            value.unmarshall(bytes, 0, bytes.length);
            value.setDataPosition(0);
            return value.readValue(AspectClosure.class.getClassLoader());
        } finally {
            value.recycle();
        }
    }
}
