/*
 * Decides which processes receive a message. flags selects the mode, and includes and excludes
 * list ProcessInfo values compared by name. matches checks one candidate process against them, and
 * the filter travels inside MQMessage as a Parcelable.
 */
package com.iqiyi.apmq.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ProcessFilter implements Parcelable {

    //只关注目标
    public static final int FLAG_SEND_TO_TARGET = 1;
    public static final int FLAG_SEND_TO_ALL = 2;
    /**
     * 14 is FLAG_SEND_TO_ALL | FLAG_EXCLUDE_SELF | FLAG_EXCLUDE_HOST: every process except the
     * sender, the host and the excluded ones.
     */
    public static final int FLAG_SEND_TO_OTHERS = 14;
    //排除自己
    public static final int FLAG_EXCLUDE_SELF = 4;
    //排除主进程
    public static final int FLAG_EXCLUDE_HOST = 8;

    public int flags;
    public final List<ProcessInfo> includes;
    public final List<ProcessInfo> excludes;

    public ProcessFilter() {
        this(FLAG_SEND_TO_TARGET);
    }

    public ProcessFilter(int flags) {
        this.flags = flags;
        includes = new ArrayList<>();
        excludes = new ArrayList<>();
    }

    public static boolean hasTargetProcess(@NonNull MQMessage message) {
        return message.targetProcess != null;
    }

    /** a message without filter, or with the default one, goes to its one target context */
    public static boolean isSingleTarget(@NonNull MQMessage message) {
        return message.filter == null || message.filter.flags == FLAG_SEND_TO_TARGET;
    }

    public void readFromParcel(Parcel in) {
        flags = in.readInt();
        in.readTypedList(includes, ProcessInfo.CREATOR);
        in.readTypedList(excludes, ProcessInfo.CREATOR);
    }

    /**
     * Only a flags value of exactly FLAG_SEND_TO_TARGET uses targeted delivery; any other value
     * goes through the bit checks, even one with bit 1 set. With flags 14, s equal to self or host
     * gives false, and any other s not in excludes gives true. With flags 4, only an s in includes
     * and not in excludes passes. A null host excludes nothing, since equals with null is false.
     */
    public boolean matches(@Nullable ProcessInfo host, @NonNull ProcessInfo self, @Nullable ProcessInfo tps, @Nullable ProcessInfo s) {
        if (s == null) return false;
        //目标定向进程
        if (flags == FLAG_SEND_TO_TARGET) {
            return s.equals(tps);
        }
        //不是目标定向进程
        else {
            // Exclude self.
            if ((flags & FLAG_EXCLUDE_SELF) != 0 && s.equals(self)) return false;
            // Exclude host.
            if ((flags & FLAG_EXCLUDE_HOST) != 0 && s.equals(host)) return false;
            // Send to all.
            if ((flags & FLAG_SEND_TO_ALL) != 0) {
                return !excludes.contains(s);
            } else {
                return includes.contains(s) && !excludes.contains(s);
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.flags);
        out.writeTypedList(includes);
        out.writeTypedList(excludes);
    }

    public static final Creator<ProcessFilter> CREATOR = new Creator<ProcessFilter>() {
        public ProcessFilter createFilter(Parcel in) {
            // The no-arg constructor sets FLAG_SEND_TO_TARGET, which readFromParcel then
            // overwrites with the parcelled flags.
            ProcessFilter holder = new ProcessFilter();
            holder.readFromParcel(in);
            return holder;
        }

        public ProcessFilter[] newFilterArray(int size) {
            return new ProcessFilter[size];
        }

        @Override
        public ProcessFilter createFromParcel(Parcel in) {
            return createFilter(in);
        }

        @Override
        public ProcessFilter[] newArray(int size) {
            return newFilterArray(size);
        }
    };
}
