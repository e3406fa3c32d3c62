/*
 * Carries a limit number and a list of device entries across Android Parcels. Each entry holds
 * identity, platform, time, location and status fields. The outer object writes its int and then
 * the typed list, and each Device writes and reads its own fields in one fixed sequence that both
 * sides must share.
 */
package com.iqiyi.passportsdk.mdevice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OnlineDeviceInfoNew implements Parcelable {

    public int maxNum = 0;
    public List<Device> device_list = null;


    public OnlineDeviceInfoNew() {
    }


    /**
     * By Parcel's typed-list format, a list written as null comes back null and an empty list
     * comes back empty, so device_list may be null after unparcelling.
     */
    public OnlineDeviceInfoNew(Parcel in) {
        maxNum = in.readInt();
        device_list = in.createTypedArrayList(Device.CREATOR);
    }

    public static Creator<OnlineDeviceInfoNew> CREATOR = new Creator<OnlineDeviceInfoNew>() {
        @Override
        public OnlineDeviceInfoNew createFromParcel(Parcel in) {
            return new OnlineDeviceInfoNew(in);
        }

        @Override
        public OnlineDeviceInfoNew[] newArray(int size) {
            return new OnlineDeviceInfoNew[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxNum);
        dest.writeTypedList(device_list);
    }

    /**
     * One entry of device_list; the constructor and writeToParcel copy every field as is, with no
     * checks or defaults.
     */
    public static class Device implements Parcelable {

        public String deviceId;
        public String deviceName;
        public String deviceType;
        public String platform;
        public String picUrl;
        public int agentType;
        public int isOnline;
        public int isPlaying;
        public String lastLoginTime;
        public String lastVisitTime;
        public int isCurrent;
        public int isMaster;
        public String lastLoginLocation;
        public String lastVisitLocation;

        public Device() {
        }

        /**
         * Reads in the same order writeToParcel writes, which differs from declaration order:
         * visit time and location come before login time and location, and the four ints come last
         * as playing, online, master, current. A new field has to go at the same place in both
         * methods, or every later field is read into the wrong slot.
         */
        public Device(Parcel in) {
            deviceId = in.readString();
            deviceName = in.readString();
            deviceType = in.readString();
            platform = in.readString();
            picUrl = in.readString();
            agentType = in.readInt();
            lastVisitTime = in.readString();
            lastVisitLocation = in.readString();
            lastLoginTime = in.readString();
            lastLoginLocation = in.readString();
            isPlaying = in.readInt();
            isOnline = in.readInt();
            isMaster = in.readInt();
            isCurrent = in.readInt();
        }

        public static Creator<Device> CREATOR = new Creator<Device>() {
            @Override
            public Device createFromParcel(Parcel in) {
                return new Device(in);
            }

            @Override
            public Device[] newArray(int size) {
                return new Device[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(deviceId);
            dest.writeString(deviceName);
            dest.writeString(deviceType);
            dest.writeString(platform);
            dest.writeString(picUrl);
            dest.writeInt(agentType);
            dest.writeString(lastVisitTime);
            dest.writeString(lastVisitLocation);
            dest.writeString(lastLoginTime);
            dest.writeString(lastLoginLocation);
            dest.writeInt(isPlaying);
            dest.writeInt(isOnline);
            dest.writeInt(isMaster);
            dest.writeInt(isCurrent);
        }
    }
}
