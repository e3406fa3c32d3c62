/*
 * Holds the signed-in user's state, the account details last used to sign in and the server's
 * login response with its two memberships, and moves all of it through a Parcel in one fixed field
 * order. Each constructor that takes a Parcel reads exactly what its writeToParcel writes, nested
 * objects included, and clone reuses that same round trip to make a deep copy. Every change here
 * must keep the read and write orders in step.
 */
package com.iqiyi.passportsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user as the passport keeps it: the login state, the account last used to sign in
 * and the server's login response. It crosses processes as a Parcelable.
 */
public class UserInfo implements Parcelable, Cloneable {

    /**
     * Written to a parcel by ordinal, so reordering or inserting constants changes how an int that
     * was already written reads back; LOGIN is 1 now.
     */
    public enum USER_STATUS {
        LOGOUT, LOGIN, UNKNOWN
    }

    /**
     * A new UserInfo counts as signed out until a status is set.
     */
    private USER_STATUS userStatus = USER_STATUS.LOGOUT;
    private String auth;
    private String userAccount;
    private String areaCode;
    private String lastIcon;
    private String userPhoneNum;
    private LoginResponse loginResponse;

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        // The int indexes values(), so anything outside 0 to 2 throws instead of falling back to a
        // status.
        userStatus = USER_STATUS.values()[in.readInt()];
        auth = in.readString();
        userAccount = in.readString();
        areaCode = in.readString();
        lastIcon = in.readString();
        userPhoneNum = in.readString();
        // Written with writeParcelable, so a null response comes back null and a present one as a
        // new LoginResponse built by its CREATOR.
        loginResponse = in.readParcelable(LoginResponse.class.getClassLoader());
    }

    public USER_STATUS getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(USER_STATUS userStatus) {
        this.userStatus = userStatus;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getLastIcon() {
        return lastIcon;
    }

    public void setLastIcon(String lastIcon) {
        this.lastIcon = lastIcon;
    }

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    @Override
    public UserInfo clone() {
        // Deep copy: this object is written into a fresh parcel and read back, so the copy's
        // LoginResponse and Vip objects are new instances, and an identity check such as the one
        // in LoginHelper.refreshVipInfo never matches a clone's response to the original's.
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            // Rewinds to the start, since after writing, the position sits at the end of the data.
            parcel.setDataPosition(0);
            return CREATOR.createFromParcel(parcel);
        } finally {
            // Runs even when reading throws, so the obtained parcel is always handed back.
            parcel.recycle();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value goes in the position that UserInfo(Parcel) reads it from: the status, five
        // strings, then the response.
        dest.writeInt(userStatus.ordinal());
        dest.writeString(auth);
        dest.writeString(userAccount);
        dest.writeString(areaCode);
        dest.writeString(lastIcon);
        dest.writeString(userPhoneNum);
        dest.writeParcelable(loginResponse, flags);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /** A membership: its code (A00000 when valid), level, type and expiry. */
    public static class Vip implements Parcelable {
        public String code;
        public String level;
        public String type;
        public String status;
        public String deadline;
        /** "1" when the membership renews itself. */
        public String autoRenew;

        public Vip() {
        }

        /**
         * Reads the six strings in the order writeToParcel writes them, with autoRenew last.
         */
        protected Vip(Parcel in) {
            code = in.readString();
            level = in.readString();
            type = in.readString();
            status = in.readString();
            deadline = in.readString();
            autoRenew = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(level);
            dest.writeString(type);
            dest.writeString(status);
            dest.writeString(deadline);
            dest.writeString(autoRenew);
        }

        public static final Creator<Vip> CREATOR = new Creator<Vip>() {
            @Override
            public Vip createFromParcel(Parcel in) {
                return new Vip(in);
            }

            @Override
            public Vip[] newArray(int size) {
                return new Vip[size];
            }
        };
    }

    /** One membership of the user's list, keyed by the app id of the vip kind. */
    public static class VipListBean extends Vip {
        /**
         * Vip's writeToParcel writes only the six inherited fields, not this one.
         */
        public String vipType;

        public VipListBean() {
        }
    }

    /** What the passport server answers on sign-in: the user's id, profile and cookie. */
    public static class LoginResponse implements Parcelable {
        private String userId;
        public String code;
        public String msg;
        public String uname;
        public String icon;
        public String email;
        public String phone;
        public String gender;
        public String accountType;
        public String self_intro;
        public String cookie_qencry;
        /**
         * Parceled with writeInt and 0 until set.
         */
        public int insecure_account;
        public String birthday;
        /**
         * Both memberships start as empty Vip objects so that LoginHelper.readVip has something to
         * fill, since it skips a null target.
         */
        public Vip vip = new Vip();
        public Vip tennisVip = new Vip();

        public LoginResponse() {
        }

        /**
         * The order matches writeToParcel: eleven strings, the insecure flag as an int, the two
         * memberships, then birthday last, even though it is declared before them.
         */
        protected LoginResponse(Parcel in) {
            userId = in.readString();
            code = in.readString();
            msg = in.readString();
            uname = in.readString();
            icon = in.readString();
            email = in.readString();
            phone = in.readString();
            gender = in.readString();
            accountType = in.readString();
            self_intro = in.readString();
            cookie_qencry = in.readString();
            insecure_account = in.readInt();
            // A membership written as null reads back as null here and replaces the default empty
            // Vip.
            vip = in.readParcelable(Vip.class.getClassLoader());
            tennisVip = in.readParcelable(Vip.class.getClassLoader());
            birthday = in.readString();
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(code);
            dest.writeString(msg);
            dest.writeString(uname);
            dest.writeString(icon);
            dest.writeString(email);
            dest.writeString(phone);
            dest.writeString(gender);
            dest.writeString(accountType);
            dest.writeString(self_intro);
            dest.writeString(cookie_qencry);
            dest.writeInt(insecure_account);
            dest.writeParcelable(vip, flags);
            dest.writeParcelable(tennisVip, flags);
            // Birthday stays after the memberships on both sides; moving it on one side alone
            // shifts what it and the memberships read back.
            dest.writeString(birthday);
        }

        public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
            @Override
            public LoginResponse createFromParcel(Parcel in) {
                return new LoginResponse(in);
            }

            @Override
            public LoginResponse[] newArray(int size) {
                return new LoginResponse[size];
            }
        };
    }
}
