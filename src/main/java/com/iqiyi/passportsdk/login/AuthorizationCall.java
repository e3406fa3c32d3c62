package com.iqiyi.passportsdk.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the authorization page is asked to confirm: its action (0 a QR sign-in of another device,
 * 1 a sign-in on the web, 2 a new device, 3 a partner app's sign-in, 4 a lottery's access token),
 * the action's data (the partner's package for 3), a tip to show first, and the title and icon
 * that action 4 shows.
 */
public class AuthorizationCall implements Parcelable {
    public int action;
    public String data;
    public String msg;
    public String title;
    public String iconUrl;

    public AuthorizationCall() {
    }

    AuthorizationCall(Parcel in) {
        action = in.readInt();
        data = in.readString();
        msg = in.readString();
        title = in.readString();
        iconUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeString(data);
        dest.writeString(msg);
        dest.writeString(title);
        dest.writeString(iconUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AuthorizationCall> CREATOR = new Creator<AuthorizationCall>() {
        @Override
        public AuthorizationCall createFromParcel(Parcel in) {
            return new AuthorizationCall(in);
        }

        @Override
        public AuthorizationCall[] newArray(int size) {
            return new AuthorizationCall[size];
        }
    };
}
