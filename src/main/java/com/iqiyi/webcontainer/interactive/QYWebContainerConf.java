/*
 * Defaults describe a container with title bar style 1, a black navigation bar, a green progress
 * bar and the generic bridger class. Parceling writes the eleven fields in one fixed order and the
 * Parcel constructor reads them back in that order, with the two booleans carried as ints 1 or 0.
 * A subclass extends this by calling super first, so its fields follow these.
 */
package com.iqiyi.webcontainer.interactive;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a web container shows and how: the page, the title bar, the progress bar, and the window
 * and bridger classes (by registered name, or else by class name). Handed to QYWebContainer as
 * the "_$$_navigation" extra.
 */
public class QYWebContainerConf implements Parcelable {
    public String mUrl;
    public int mTitleBarStyle = 1;
    public boolean mLockTitleText;
    public int mNavigationBarBackgroundColor = Color.BLACK;
    public boolean mShowProgressBar = true;
    public int mProgressBarStartColor = Color.parseColor("#00CC36");
    public int mProgressBarEndColor = Color.parseColor("#00CC36");
    public String mWndClassName = "";
    public String mWndClassPackageClassName;
    public String mBridgerClassName = "";
    public String mBridgerClassPackageClassName = "com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle";

    public QYWebContainerConf() {
    }

    /**
     * Reads must match writeToParcel's order exactly; one field out of place shifts every field
     * after it.
     */
    protected QYWebContainerConf(Parcel in) {
        mUrl = in.readString();
        mTitleBarStyle = in.readInt();
        // Any value other than 1 reads back as false.
        mLockTitleText = in.readInt() == 1;
        mNavigationBarBackgroundColor = in.readInt();
        mShowProgressBar = in.readInt() == 1;
        mProgressBarStartColor = in.readInt();
        mProgressBarEndColor = in.readInt();
        mWndClassName = in.readString();
        mWndClassPackageClassName = in.readString();
        mBridgerClassName = in.readString();
        mBridgerClassPackageClassName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeInt(mTitleBarStyle);
        dest.writeInt(mLockTitleText ? 1 : 0);
        dest.writeInt(mNavigationBarBackgroundColor);
        dest.writeInt(mShowProgressBar ? 1 : 0);
        dest.writeInt(mProgressBarStartColor);
        dest.writeInt(mProgressBarEndColor);
        dest.writeString(mWndClassName);
        dest.writeString(mWndClassPackageClassName);
        dest.writeString(mBridgerClassName);
        dest.writeString(mBridgerClassPackageClassName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // getSimpleName names the runtime class, so a subclass prints under its own name; only the
        // url, style, window and bridger names appear.
        return getClass().getSimpleName() + "{url=" + mUrl + ", titleBarStyle=" + mTitleBarStyle
                + ", wnd=" + mWndClassName + ", bridger=" + mBridgerClassName + "}";
    }

    /**
     * Builds only the base class; a subclass needs its own CREATOR to come back with its extra
     * fields.
     */
    public static final Creator<QYWebContainerConf> CREATOR = new Creator<QYWebContainerConf>() {
        @Override
        public QYWebContainerConf createFromParcel(Parcel in) {
            return new QYWebContainerConf(in);
        }

        @Override
        public QYWebContainerConf[] newArray(int size) {
            return new QYWebContainerConf[size];
        }
    };
}
