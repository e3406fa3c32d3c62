/*
 * Carries a web page's extra settings across an Intent or Bundle by extending the container's
 * parcelable configuration. The parent writes and reads its own fields first. This class then
 * appends its eleven flags as one boolean array, then its strings and its one int, in a fixed
 * order. The Parcel constructor must read exactly in the order writeToParcel writes, so a field
 * added to one must be added to the other at the same place. The nested Builder fills in a single
 * instance, setting the url, title bar style, window and bridger names and two exit flags, and
 * returns that same instance.
 */
package com.iqiyi.webcontainer.conf;

import android.os.Parcel;

import com.iqiyi.webcontainer.interactive.QYWebContainerConf;

/**
 * The common web page's configuration: the container's own (QYWebContainerConf) plus the page's
 * orientation, parameters, close button, injected script, the ad and download fields and the
 * entrances that the timing pingback records.
 */
public class CommonWebViewConfiguration extends QYWebContainerConf {
    /**
     * Three booleans start true (this one, mFilterToNativePlayer and mIsCatchJSError) and
     * mAdExtrasInfo starts as an empty string; a Parcel round trip replaces these defaults with
     * whatever was written.
     */
    public boolean mIsPortrait = true;
    public boolean mDisableAutoAddParams;
    public boolean mIsOnlineServie;
    public boolean mShowCloseBtn;
    public boolean mUseNewMenuColor;
    public String mInjectJSUrl;
    public boolean mFilterToNativePlayer = true;
    public String mADAppName;
    public String mADAppIconUrl;
    public String mADMonitorExtra;
    public String mServerId;
    public String mPlaySource;
    public String mDownloadUrl;
    /**
     * An int rather than a flag, so it travels through writeInt/readInt between the download url
     * and the entrances, not inside the boolean array.
     */
    public int mIsCommercial;
    public boolean mIsCatchJSError = true;
    public String mEntrancesClass;
    public String mFirstEntrance;
    public String mSecondEntrance;
    public String mAdExtrasInfo = "";
    public boolean mLoadFromScheme;
    public boolean mFinishToMainActivity;
    public boolean mIsImmersionMode;
    public boolean mUseOldJavaScriptOrScheme;
    public String mScreenOrientation;

    public CommonWebViewConfiguration() {
    }

    protected CommonWebViewConfiguration(Parcel in) {
        // The parent's fields come first in the parcel, so they must be consumed before this class
        // reads its own.
        super(in);
        // Parcel.readBooleanArray throws when the written array's length differs from this one, so
        // adding a flag means growing both this size and the array in writeToParcel.
        boolean[] flags = new boolean[11];
        in.readBooleanArray(flags);
        // Indexes follow the array's order in writeToParcel: 0 is mIsPortrait, 5 is
        // mFilterToNativePlayer, 10 is mUseOldJavaScriptOrScheme.
        mIsPortrait = flags[0];
        mDisableAutoAddParams = flags[1];
        mIsOnlineServie = flags[2];
        mShowCloseBtn = flags[3];
        mUseNewMenuColor = flags[4];
        mFilterToNativePlayer = flags[5];
        mIsCatchJSError = flags[6];
        mLoadFromScheme = flags[7];
        mFinishToMainActivity = flags[8];
        mIsImmersionMode = flags[9];
        mUseOldJavaScriptOrScheme = flags[10];
        // Strings come back in the order they were written, and a null written by writeString
        // reads back as null.
        mScreenOrientation = in.readString();
        mInjectJSUrl = in.readString();
        mADAppName = in.readString();
        mADAppIconUrl = in.readString();
        mADMonitorExtra = in.readString();
        mServerId = in.readString();
        mPlaySource = in.readString();
        mDownloadUrl = in.readString();
        mIsCommercial = in.readInt();
        mEntrancesClass = in.readString();
        mFirstEntrance = in.readString();
        mSecondEntrance = in.readString();
        mAdExtrasInfo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first so the parent's Parcel constructor, called through super(in), finds its
        // fields at the start.
        super.writeToParcel(dest, flags);
        // The position of each flag here fixes the index it is read from in the Parcel
        // constructor.
        dest.writeBooleanArray(new boolean[]{mIsPortrait, mDisableAutoAddParams, mIsOnlineServie,
                mShowCloseBtn, mUseNewMenuColor, mFilterToNativePlayer, mIsCatchJSError,
                mLoadFromScheme, mFinishToMainActivity, mIsImmersionMode, mUseOldJavaScriptOrScheme});
        dest.writeString(mScreenOrientation);
        dest.writeString(mInjectJSUrl);
        dest.writeString(mADAppName);
        dest.writeString(mADAppIconUrl);
        dest.writeString(mADMonitorExtra);
        dest.writeString(mServerId);
        dest.writeString(mPlaySource);
        dest.writeString(mDownloadUrl);
        dest.writeInt(mIsCommercial);
        dest.writeString(mEntrancesClass);
        dest.writeString(mFirstEntrance);
        dest.writeString(mSecondEntrance);
        dest.writeString(mAdExtrasInfo);
    }

    /**
     * Shadows the parent's CREATOR, so unparceling through this class builds a
     * CommonWebViewConfiguration with the extra fields rather than the base configuration.
     */
    public static final Creator<CommonWebViewConfiguration> CREATOR = new Creator<CommonWebViewConfiguration>() {
        @Override
        public CommonWebViewConfiguration createFromParcel(Parcel in) {
            return new CommonWebViewConfiguration(in);
        }

        @Override
        public CommonWebViewConfiguration[] newArray(int size) {
            return new CommonWebViewConfiguration[size];
        }
    };

    public static class Builder {
        /**
         * Every setter writes into this one instance.
         */
        private final CommonWebViewConfiguration conf = new CommonWebViewConfiguration();

        public Builder setLoadUrl(String url) {
            conf.mUrl = url;
            return this;
        }

        public Builder setStyle(int titleBarStyle) {
            conf.mTitleBarStyle = titleBarStyle;
            return this;
        }

        public Builder setWndClassName(String wndClassName) {
            // the window class and its bridger are registered under the same name
            conf.mWndClassName = wndClassName;
            conf.mBridgerClassName = wndClassName;
            return this;
        }

        public Builder setLoadFromScheme(boolean loadFromScheme) {
            conf.mLoadFromScheme = loadFromScheme;
            return this;
        }

        public Builder setFinishToMainActivity(boolean finishToMainActivity) {
            conf.mFinishToMainActivity = finishToMainActivity;
            return this;
        }

        /**
         * Returns the same object each time, so setters called after build change the
         * configuration already handed out.
         */
        public CommonWebViewConfiguration build() {
            return conf;
        }
    }
}
