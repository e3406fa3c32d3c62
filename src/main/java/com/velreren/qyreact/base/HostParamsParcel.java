/*
 * Carries the launch parameters of a React Native host: business id, bundle path, URL and version,
 * component name, launch options, debug flag, bundle info and a JS string. Instances come from the
 * Builder, from create(String) which parses a JSON string, or from create overloads that set a few
 * fields directly. JSON initParams are turned into a nested Bundle by jsonToBundle. writeToParcel
 * writes all nine fields in a fixed order for a reader to follow.
 */
package com.velreren.qyreact.base;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velreren.qyreact.utils.BundleInfo;
import com.velreren.qyreact.utils.QYReactLog;

import java.math.BigInteger;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class HostParamsParcel implements Parcelable {
    String bizId;
    String bundlePath;
    String jsString;
    Bundle launchOptions;
    String componentName;//组件名
    boolean debugMode;
    String bundleUrl;
    /**
     * Stays 0 when no version is given or the given one does not parse.
     */
    int bundleVersion;
    BundleInfo bundleInfo;

    private HostParamsParcel() {

    }

    private HostParamsParcel(Parcel in) {
    }

    /**
     * Copies every builder field; the setters used for some of them only assign.
     */
    private HostParamsParcel(Builder builder) {
        this.bizId = builder.bizId;
        this.bundlePath = builder.bundlePath;
        this.setDebugMode(builder.debugMode);
        this.jsString = builder.jsString;
        this.setLaunchOptions(builder.launchOptions);
        this.setComponentName(builder.componentName);
        this.setBundleInfo(builder.bundleInfo);
        this.bundleUrl = builder.bundleUrl;
        this.bundleVersion = builder.bundleVersion;
    }

    /**
     * bizId and componentName are required, since getString throws when either is missing and the
     * method then returns null. For
     * {"bizId":"a","componentName":"C","debug":1,"bundleVersion":"12"} the result has debugMode
     * true and bundleVersion 12; bundlePath, jsString and bundleInfo stay null.
     */
    public static HostParamsParcel create(String paramsString) {
        try {
            JSONObject jsonObject = new JSONObject(paramsString);
            String bizid = jsonObject.getString("bizId");
            String componentName = jsonObject.getString("componentName");
            // A missing initParams gives null, which parseInitParams passes through, so
            // launchOptions is null.
            Bundle initParams = parseInitParams(jsonObject.optString("initParams", null));

            // 组装
            Builder builder = new Builder()
                    .bizId(bizid)
                    .componentName(componentName)
                    .launchOptions(initParams);

            int debug = 0;
            // Debug mode is on only for exactly 1; "debug":2 leaves it off.
            debug = jsonObject.optInt("debug", debug);
            // optString returns "" when the key is absent, so the empty check skips parsing; a
            // value like "abc" is logged and bundleVersion stays 0.
            String bundleVersion = jsonObject.optString("bundleVersion");

            try {
                if (!TextUtils.isEmpty(bundleVersion)) {
                    builder.bundleVersion(Integer.parseInt(bundleVersion));
                }
            } catch (NumberFormatException e) {
                QYReactLog.e("bundleVersion parse error");
            }

            // Without a "bundleUrl" key this stores an empty string, not null.
            builder.bundleUrl(jsonObject.optString("bundleUrl"));
            builder.debugMode(debug == 1);
            return builder.build();
        } catch (JSONException e) {
            QYReactLog.e("HostParamsParcel create fail", e);
            return null;
        }
    }

    /**
     * Only three fields are set; all others keep Java defaults (null, 0).
     */
    public static HostParamsParcel create(String bizId, String bundlePath, boolean isDebug) {
        HostParamsParcel hostParamsParcel = new HostParamsParcel();
        hostParamsParcel.bizId = bizId;
        hostParamsParcel.bundlePath = bundlePath;
        hostParamsParcel.debugMode = isDebug;
        return hostParamsParcel;
    }

    public static HostParamsParcel create(String bizId, String bundlePath, boolean isDebug, BundleInfo info) {
        HostParamsParcel hostParamsParcel = create(bizId, bundlePath, isDebug);
        hostParamsParcel.setBundleInfo(info);
        return hostParamsParcel;
    }

    public static HostParamsParcel create(String bizId, String jsString, boolean isDebug, String jsBundle) {
        // The three-argument create stores the second argument as bundlePath; jsBundle then goes
        // into jsString.
        HostParamsParcel hostParamsParcel = create(bizId, jsString, isDebug);
        hostParamsParcel.jsString = jsBundle;
        return hostParamsParcel;
    }


    // ---------------------------
    // 下面是对json参数的解析，不够完美
    // TODO more types
    private static Bundle jsonToBundle(JSONObject jsonObject) {
        // Walks the keys recursively: strings and BigIntegers go in as strings, Integer, Double
        // and Long as typed values, nested objects as nested Bundles; booleans, arrays and JSON
        // nulls are skipped. For {"a":1,"b":{"c":"x"}} the result has int a=1 and a Bundle b with
        // string c. On a JSONException the keys added so far are kept and the partial bundle is
        // returned.
        Bundle bundle = new Bundle();
        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                if (value instanceof String || value instanceof BigInteger) {
                    bundle.putString(key, String.valueOf(value));
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (int) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (double) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (long) value);
                } else if (value instanceof JSONObject) {
                    bundle.putBundle(key, jsonToBundle((JSONObject) value));
                }
            }
        } catch (JSONException e) {
            QYReactLog.e("jsonToBundle error", e);
        }
        return bundle;
    }

    public static Bundle parseInitParams(String initParams) {
        // Null or empty input gives null, as does invalid JSON after it is logged.
        if (TextUtils.isEmpty(initParams)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(initParams);
            return jsonToBundle(jsonObject);

        } catch (JSONException e) {
            QYReactLog.e("parseInitParams error", e);
        }
        return null;
    }


    // ---------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the layout a reader must follow field by field.
        dest.writeString(bizId);
        dest.writeString(bundlePath);
        // The boolean is written as an int, 1 for true and 0 for false.
        dest.writeInt(debugMode ? 1 : 0);
        dest.writeString(jsString);
        dest.writeBundle(launchOptions);
        dest.writeString(componentName);
        dest.writeString(bundleUrl);
        dest.writeInt(bundleVersion);
        // writeParcelable records the class name before the contents and also accepts null.
        dest.writeParcelable(bundleInfo, flags);

    }


    // 序列化
    public static Creator<HostParamsParcel> CREATOR = new Creator<HostParamsParcel>() {
        // Android finds this through the public static CREATOR field; the overrides delegate to
        // these helpers.
        public HostParamsParcel parseHostParamsParcel(Parcel parcel) {
            return new HostParamsParcel(parcel);
        }

        public HostParamsParcel[] newHostParamsArray(int size) {
            return new HostParamsParcel[size];
        }

        @Override
        public HostParamsParcel createFromParcel(Parcel parcel) {
            return parseHostParamsParcel(parcel);
        }

        @Override
        public HostParamsParcel[] newArray(int size) {

            return newHostParamsArray(size);
        }
    };

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public int getBundleVersion() {
        return bundleVersion;
    }

    public String getComponentName() {
        return componentName;
    }

    public boolean getDebugMode() {
        return debugMode;
    }


    public String getBizId() {
        return bizId;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setBundlePath(String bundlePath) {
        this.bundlePath = bundlePath;
    }

    public String getBundlePath() {
        return bundlePath;
    }

    /**
     * Returns the same field as getDebugMode.
     */
    public boolean isDebugMode() {
        return debugMode;
    }

    public String getJsString() {
        return jsString;
    }

    public void setLaunchOptions(Bundle launchOptions) {
        this.launchOptions = launchOptions;
    }

    public Bundle getLaunchOptions() {
        return launchOptions;
    }

    public BundleInfo getBundleInfo() {
        return bundleInfo;
    }

    public void setBundleInfo(BundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
    }



    // 构建 HostParamsParcel 的 Builder
    public static class Builder {
        /**
         * Each setter returns this for chaining; fields never set keep Java defaults, and nothing
         * is validated before build.
         */
        String bizId;
        String bundlePath;
        boolean debugMode;
        String jsString;
        Bundle launchOptions;
        String componentName;
        String bundleUrl;
        int bundleVersion;
        BundleInfo bundleInfo;

        public Builder bundleUrl(String bundleUrl) {
            this.bundleUrl = bundleUrl;
            return this;
        }

        public Builder bundleVersion(int bundleVersion) {
            this.bundleVersion = bundleVersion;
            return this;
        }



        public Builder bizId(String bizId) {
            this.bizId = bizId;
            return this;
        }

        public Builder launchOptions(Bundle bundle) {
            this.launchOptions = bundle;
            return this;
        }

        public Builder componentName(String componentName) {
            this.componentName = componentName;
            return this;
        }


        public Builder bundlePath(String bundlePath) {
            this.bundlePath = bundlePath;
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder jsString(String jsString) {
            this.jsString = jsString;
            return this;
        }

        public Builder bundleInfo(BundleInfo bundleInfo) {
            this.bundleInfo = bundleInfo;
            return this;
        }

        /**
         * Each call makes a new instance, so one builder can produce several.
         */
        public HostParamsParcel build() {
            return new HostParamsParcel(this);
        }

    }
}
