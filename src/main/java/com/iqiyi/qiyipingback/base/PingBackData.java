/*
 * writeToParcel writes the name, the params and the immediate flag in that order. CREATOR reads
 * them back in the same order through the private constructor, and this is how IPingbackManager
 * carries a pingback across processes.
 */
package com.iqiyi.qiyipingback.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * One pingback to send: its name, its parameters, and whether it goes at once instead of with the
 * next batch.
 */
public class PingBackData implements Parcelable {

    private final String name;
    private final Map<String, String> params;
    private final boolean immediate;

    public PingBackData(String name, Map<String, String> params, boolean immediate) {
        this.name = name;
        // A null map becomes an empty one; any other map is kept as passed, not copied.
        this.params = params == null ? new HashMap<String, String>() : params;
        this.immediate = immediate;
    }

    @SuppressWarnings("unchecked")
    private PingBackData(Parcel in) {
        name = in.readString();
        // The map always comes back as a HashMap, whatever type was written.
        params = in.readHashMap(PingBackData.class.getClassLoader());
        // 1 was written for true and 0 for false.
        immediate = in.readInt() != 0;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public boolean isImmediate() {
        return immediate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeMap(params);
        dest.writeInt(immediate ? 1 : 0);
    }

    /**
     * IPingbackManager.Stub uses this to rebuild the argument of a SEND call.
     */
    public static final Creator<PingBackData> CREATOR = new Creator<PingBackData>() {
        @Override
        public PingBackData createFromParcel(Parcel in) {
            return new PingBackData(in);
        }

        @Override
        public PingBackData[] newArray(int size) {
            return new PingBackData[size];
        }
    };
}
