/*
 * Identifies a process by its name, the only field parcelled. equals and hashCode use just the
 * name, so ProcessFilter's list lookups and matches compare processes by name, case-sensitively.
 */
package com.iqiyi.apmq.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ProcessInfo implements Parcelable {

    public String name;

    public ProcessInfo() {
    }

    public ProcessInfo(String name) {
        this.name = name;
    }

    public void readFromParcel(Parcel in) {
        name = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
    }

    public static final Creator<ProcessInfo> CREATOR = new Creator<ProcessInfo>() {
        public ProcessInfo createInfo(Parcel in) {
            ProcessInfo holder = new ProcessInfo();
            holder.readFromParcel(in);
            return holder;
        }

        public ProcessInfo[] newInfoArray(int size) {
            return new ProcessInfo[size];
        }

        @Override
        public ProcessInfo createFromParcel(Parcel in) {
            return createInfo(in);
        }

        @Override
        public ProcessInfo[] newArray(int size) {
            return newInfoArray(size);
        }
    };

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null names as equal, so two empty ProcessInfo objects match
        // each other.
        return obj != null && obj instanceof ProcessInfo && TextUtils.equals(name, ((ProcessInfo) obj).name);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, which keeps hashing consistent with equals for two null names.
        return name != null ? name.hashCode() : 0;
    }
}
