/*
 * Holds a device-management record made of three optional parts (trust, online and master) and
 * carries it across Android Parcels. Each part is its own Parcelable and is nested with
 * writeParcelable, so the outer write order and read order (trust, online, master) must stay
 * matched. The getters read the master part and fall back to empty text or 0 when it is absent.
 * The two setters create a missing part before changing it, so they work on a freshly built, empty
 * instance.
 */
package com.iqiyi.passportsdk.mdevice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MdeviceInfoNew implements Parcelable {

    /**
     * Codes for the results of getDeviceType, which returns the same numbers as literals, so the
     * two must be kept in step.
     */
    public static int DEVICE_TYPE_UNSET = 0;
    public static int DEVICE_TYPE_THIS = 1;
    public static int DEVICE_TYPE_OTHER_ACCOUNT = 2;
    public static int DEVICE_TYPE_OTHER_DEVICE = 3;
    public static int DEVICE_TYPE_OTHER_ACCOUNT_DEVICE = 4;


    public TrustBean trust;
    public OnlineBean online;
    public MasterBean master;


    public MdeviceInfoNew() {
    }


    /**
     * Reads the three parts in the order writeToParcel writes them; a part that was null when
     * written comes back null.
     */
    public MdeviceInfoNew(Parcel in) {
        trust = in.readParcelable(TrustBean.class.getClassLoader());
        online = in.readParcelable(OnlineBean.class.getClassLoader());
        master = in.readParcelable(MasterBean.class.getClassLoader());
    }

    public static Creator<MdeviceInfoNew> CREATOR = new Creator<MdeviceInfoNew>() {
        @Override
        public MdeviceInfoNew createFromParcel(Parcel in) {
            return new MdeviceInfoNew(in);
        }

        @Override
        public MdeviceInfoNew[] newArray(int size) {
            return new MdeviceInfoNew[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Never returns null: a missing master or user name yields an empty string.
     */
    public String getAccount() {
        if (master != null && master.user_name != null) {
            return master.user_name;
        }
        return "";
    }


    public String getDevice() {
        if (master != null && master.device_name != null) {
            return master.device_name;
        }
        return "";
    }

    /**
     * Derives a type code from the two master states, tested in order so that both states equal to
     * 2 wins over either one alone. For example, account_state 2 with device_state 1 fails the
     * first two tests and returns 3. States of 3, as setDeviceState(false) writes them, match no
     * test and return 0.
     */
    public int getDeviceType() {

        if (master == null) {
            return 0;
        }
        if (master.account_state == 1 && master.device_state == 1) {
            return 1;
        }
        if (master.account_state == 2 && master.device_state == 2) {
            return 4;
        }
        if (master.account_state == 2) {
            return 3;
        }
        if (master.device_state == 2) {
            return 2;
        }
        return 0;
    }

    /**
     * Writes the same state to both device and account. true gives 1, which getDeviceType reads as
     * 1; false gives 3, which it reads as 0.
     */
    public void setDeviceState(boolean close) {
        if (master == null) {
            master = new MasterBean();
        }
        int state = close ? 1 : 3;
        master.device_state = state;
        master.account_state = state;
    }

    /**
     * 是否开启解除绑定保护
     */
    public void setTrustState(boolean open) {
        if (trust == null) {
            trust = new TrustBean();
        }
        // Stored as 1 for on and 0 for off.
        trust.device_protect_status = open ? 1 : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(trust, flags);
        dest.writeParcelable(online, flags);
        dest.writeParcelable(master, flags);
    }

    /**
     * Trust part, whose single int is the whole parcel payload.
     */
    public static class TrustBean implements Parcelable {
        public int device_protect_status;


        public TrustBean() {
        }


        public TrustBean(Parcel in) {
            device_protect_status = in.readInt();
        }

        public static Creator<TrustBean> CREATOR = new Creator<TrustBean>() {
            @Override
            public TrustBean createFromParcel(Parcel in) {
                return new TrustBean(in);
            }

            @Override
            public TrustBean[] newArray(int size) {
                return new TrustBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(device_protect_status);
        }
    }

    /**
     * Online part, parcelled as a single int.
     */
    public static class OnlineBean implements Parcelable {
        public int is_over_limit;


        public OnlineBean() {
        }


        public OnlineBean(Parcel in) {
            is_over_limit = in.readInt();
        }

        public static Creator<OnlineBean> CREATOR = new Creator<OnlineBean>() {
            @Override
            public OnlineBean createFromParcel(Parcel in) {
                return new OnlineBean(in);
            }

            @Override
            public OnlineBean[] newArray(int size) {
                return new OnlineBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(is_over_limit);
        }
    }

    /**
     * Master part; the Parcel constructor and writeToParcel must keep the same field order: device
     * state, account state, device name, user name.
     */
    public static class MasterBean implements Parcelable {
        public int device_state;
        public int account_state;
        public String device_name;
        public String user_name;


        public MasterBean() {
        }


        public MasterBean(Parcel in) {
            device_state = in.readInt();
            account_state = in.readInt();
            device_name = in.readString();
            user_name = in.readString();
        }

        public static Creator<MasterBean> CREATOR = new Creator<MasterBean>() {
            @Override
            public MasterBean createFromParcel(Parcel in) {
                return new MasterBean(in);
            }

            @Override
            public MasterBean[] newArray(int size) {
                return new MasterBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(device_state);
            dest.writeInt(account_state);
            dest.writeString(device_name);
            dest.writeString(user_name);
        }
    }
}
