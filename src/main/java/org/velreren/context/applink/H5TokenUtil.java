/*
 * Keeps one process-wide weak reference to a TokenHolder and defines H5TokenInfo, a Parcelable
 * record of token details. setToken wraps a non-null holder in a WeakReference, so the holder can
 * still be garbage collected and the reference then returns null. Passing null to setToken, or
 * calling clear, drops the reference.
 */
package org.velreren.context.applink;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.ref.WeakReference;

public class H5TokenUtil {

    /**
     * Package-private and static, so code in the same package reads it directly; a weak reference
     * keeps the stored holder from being held in memory by this class.
     */
    static WeakReference<TokenHolder> tokenRef;

    public static void setToken(TokenHolder token) {
        if (token != null) {
            tokenRef = new WeakReference<>(token);
        } else {
            tokenRef = null;
        }
    }

    public static void clear(){
        tokenRef=null;
    }

    public interface TokenHolder{

    }


    public static class H5TokenInfo implements Parcelable {
        public boolean validate = false;
        public String url;
        public String register_param;
        public long timestamp;
        public String message;
        public String from;
        public String name;
        public String iconUrl;

        public static Creator<H5TokenInfo> CREATOR = new Creator<H5TokenInfo>() {
            @Override
            public H5TokenInfo createFromParcel(Parcel source) {
                return fromParcel(source);
            }

            @Override
            public H5TokenInfo[] newArray(int size) {
                return newArrayOf(size);
            }
        };

        public H5TokenInfo() {
        }


        /**
         * Reads fields in exactly the order writeToParcel writes them (url, register_param,
         * timestamp, message, from, iconUrl, validate); any change to one order must be made in
         * the other, or every later field shifts.
         */
        private H5TokenInfo(Parcel parcel) {
            url = parcel.readString();
            register_param = parcel.readString();
            timestamp = parcel.readLong();
            message = parcel.readString();
            from = parcel.readString();
            iconUrl = parcel.readString();
            // validate travels as an int, 1 for true and 0 for false; any positive value reads
            // back as true.
            validate = parcel.readInt() > 0;
        }

        private static H5TokenInfo fromParcel(Parcel parcel) {
            return new H5TokenInfo(parcel);
        }

        private static H5TokenInfo[] newArrayOf(int size) {
            return new H5TokenInfo[size];
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(register_param);
            dest.writeLong(timestamp);
            dest.writeString(message);
            dest.writeString(from);
            dest.writeString(iconUrl);
            dest.writeInt(validate ? 1 : 0);
        }
    }


}
