/*
 * Carries the settings for opening a web page as public fields, filled directly or through the
 * Builder, and travels in an Intent as a Parcelable. The parcel holds the URL, then the three
 * flags packed in one boolean array, then the three entrance strings, and the reading constructor
 * must follow that same order. mHaveMoreOperationView starts true, and every other field starts
 * false or null.
 */
package org.velreren.basecore.widget.commonwebview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The older form of a web page's configuration, handed to the common web page as the
 * "CONFIGURATION" extra (WebViewConfigurationConverter turns it into the container's own).
 */
public class WebViewConfiguration implements Parcelable {
    public String mLoadUrl;
    public boolean mUseOldJavaScriptOrScheme;
    public boolean mDisableAutoAddParams;
    public boolean mHaveMoreOperationView = true;
    public String mEntrancesClass;
    public String mFirstEntrance;
    public String mSecondEntrance;

    public WebViewConfiguration() {
    }

    protected WebViewConfiguration(Parcel in) {
        mLoadUrl = in.readString();
        // The array length must match the three flags written by writeToParcel; readBooleanArray
        // throws if the stored length differs.
        boolean[] flags = new boolean[3];
        in.readBooleanArray(flags);
        mUseOldJavaScriptOrScheme = flags[0];
        mDisableAutoAddParams = flags[1];
        mHaveMoreOperationView = flags[2];
        mEntrancesClass = in.readString();
        mFirstEntrance = in.readString();
        mSecondEntrance = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLoadUrl);
        // Adding a flag means changing this array, the constructor's array and its length
        // together.
        dest.writeBooleanArray(new boolean[]{mUseOldJavaScriptOrScheme, mDisableAutoAddParams, mHaveMoreOperationView});
        dest.writeString(mEntrancesClass);
        dest.writeString(mFirstEntrance);
        dest.writeString(mSecondEntrance);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcel readers find the type through this field.
     */
    public static final Creator<WebViewConfiguration> CREATOR = new Creator<WebViewConfiguration>() {
        @Override
        public WebViewConfiguration createFromParcel(Parcel in) {
            return new WebViewConfiguration(in);
        }

        @Override
        public WebViewConfiguration[] newArray(int size) {
            return new WebViewConfiguration[size];
        }
    };

    public static class Builder {
        /**
         * build returns this same instance, not a copy, so setter calls after build still change
         * the returned configuration.
         */
        private final WebViewConfiguration conf = new WebViewConfiguration();

        public Builder setLoadUrl(String url) {
            conf.mLoadUrl = url;
            return this;
        }

        public Builder setUseOldJavaScriptOrScheme(boolean use) {
            conf.mUseOldJavaScriptOrScheme = use;
            return this;
        }

        public Builder setDisableAutoAddParams(boolean disable) {
            conf.mDisableAutoAddParams = disable;
            return this;
        }

        public Builder setHaveMoreOperationView(boolean have) {
            conf.mHaveMoreOperationView = have;
            return this;
        }

        public Builder setEntrancesClass(String entrancesClass) {
            conf.mEntrancesClass = entrancesClass;
            return this;
        }

        public Builder setFirstEntrance(String entrance) {
            conf.mFirstEntrance = entrance;
            return this;
        }

        public Builder setSecondEntrance(String entrance) {
            conf.mSecondEntrance = entrance;
            return this;
        }

        public WebViewConfiguration build() {
            return conf;
        }
    }
}
