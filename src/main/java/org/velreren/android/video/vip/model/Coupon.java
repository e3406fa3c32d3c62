/*
 * Holds coupon data in two plain shapes. Info can be sent through an Android Parcel. CouponFields
 * is a bare set of public fields with an int type and two extra strings. Neither class validates
 * or converts values, and every field is public and starts as null or 0.
 */
package org.velreren.android.video.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Coupon {
    public static class Info implements Parcelable {

        public String level;
        public String gifttype;
        public String start_time;
        public String end_time;
        public String fee;
        public String coupon_code;

        public String giftname;
        public String product;


        public Info() {
        }

        /**
         * Reads the fields in the exact order that writeToParcel writes them. Changing one order
         * without the other shifts every later value. giftname and product are not part of the
         * parcel form, so they are null after a round trip.
         */
        public Info(Parcel source) {
            level = source.readString();
            gifttype = source.readString();
            start_time = source.readString();
            end_time = source.readString();
            fee = source.readString();
            coupon_code = source.readString();
        }


        public static Creator<Info> CREATOR = new Creator<Info>() {
            @Override
            public Info createFromParcel(Parcel source) {
                return new Info(source);
            }

            @Override
            public Info[] newArray(int size) {
                return new Info[size];
            }
        };


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(level);
            dest.writeString(gifttype);
            dest.writeString(start_time);
            dest.writeString(end_time);
            dest.writeString(fee);
            dest.writeString(coupon_code);
        }
    }


    public static class CouponFields {
        public String level;
        public int type;
        public String startTime;
        public String endTime;
        public String fee;
        public String giftName;
        public String product;
        public String extra1;
        public String extra2;

        public String couponCode;
        public String giftType;
    }
}
