package com.velreren.qyreact.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * What a React bundle says of itself in its first line, a comment holding JSON such as
 * {@code // {"version":5,"splited":1}}: its version, and whether it is split from the base bundle
 * (splited 1, it needs the base bundle loaded first) or stands alone (0).
 */
public class BundleInfo implements Parcelable {

    int version;
    int splited;

    BundleInfo(int version, int splited) {
        this.version = version;
        this.splited = splited;
    }

    public int getVersion() {
        return version;
    }

    public int getSplited() {
        return splited;
    }

    /**
     * Reads the header of the bundle at path, an "assets://" name or a file path (with or without
     * "file://"). Null when the bundle can't be read or has no header.
     */
    public static BundleInfo parseBundle(Context context, String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = path.startsWith("assets://")
                ? context.getAssets().open(path.substring("assets://".length()))
                : new FileInputStream(path.startsWith("file://") ? path.substring("file://".length()) : path)) {
            String line = new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine();
            if (line == null || !line.startsWith("//")) {
                return null;
            }
            JSONObject header = new JSONObject(line.substring(2).trim());
            return new BundleInfo(header.getInt("version"), header.optInt("splited", 0));
        } catch (IOException | JSONException e) {
            QYReactLog.e("parse bundle fail:", path, e);
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeInt(splited);
    }

    public static final Creator<BundleInfo> CREATOR = new Creator<BundleInfo>() {
        @Override
        public BundleInfo createFromParcel(Parcel source) {
            return new BundleInfo(source.readInt(), source.readInt());
        }

        @Override
        public BundleInfo[] newArray(int size) {
            return new BundleInfo[size];
        }
    };
}
