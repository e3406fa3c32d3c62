/*
 * Holds one emotion entry (order, id, name, content, a remote image URL and a local image path)
 * that can be built from a JSON object, passed between Android components as a Parcel, or
 * Java-serialized. The JSON path fills every field except the image path, which callers attach
 * afterwards with the chaining setter.
 */
package org.velreren.basecard.common.emotion;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

public class Emotion implements Parcelable, Serializable {

    int         mOrder;
    int         mId;
    String      mName;
    String      mContent;
    String      mImageUrl;
    String      mImagePath;

    /**
     * Reads fields in exactly the order writeToParcel writes them, with the image path before
     * content; changing one order without the other shifts every string into the wrong field.
     */
    public Emotion(Parcel source) {
        mOrder = source.readInt();
        mId = source.readInt();
        mName = source.readString();
        mImagePath = source.readString();
        mContent = source.readString();
        mImageUrl = source.readString();
    }

    /**
     * optInt gives 0 and optString gives an empty string for a missing key; a null object leaves
     * ints at 0 and strings null. The image path is never set here.
     */
    public Emotion(JSONObject jsonObject) {
        if (jsonObject != null) {
            mOrder = jsonObject.optInt("order");
            mId = jsonObject.optInt("id");
            mName = jsonObject.optString("name");
            mContent = jsonObject.optString("content");
            mImageUrl = jsonObject.optString("picUrl");
        }
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mOrder);
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mImagePath);
        dest.writeString(mContent);
        dest.writeString(mImageUrl);
    }

    public static Parcelable.Creator<Emotion> CREATOR = new Parcelable.Creator<Emotion>() {
        @Override
        public Emotion createFromParcel(Parcel source) {
            return new Emotion(source);
        }

        @Override
        public Emotion[] newArray(int size) {
            return new Emotion[size];
        }
    };


    public String getContent() {
        return mContent;
    }

    public int getId() {
        return mId;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public String getName() {
        return mName;
    }

    public int getOrder() {
        return mOrder;
    }

    @Deprecated
    public String getmImageUrl() {
        return mImageUrl;
    }

    /**
     * Returns this so the call can be chained, e.g. new Emotion(json).setImagePath(path).
     */
    public Emotion setImagePath(String imagePath) {
        mImagePath = imagePath;
        return this;
    }

    /**
     * There is no separator after the hash, giving e.g. "Emotion@1b6d3586mOrder = 2,mId = 7,...";
     * the capacity of 100 only presizes the builder, which grows as needed.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder(100);
        sb.append("Emotion@");
        sb.append(Integer.toHexString(hashCode()));
        sb.append("mOrder = ");
        sb.append(mOrder);
        sb.append(",mId = ");
        sb.append(mId);
        sb.append(",mName = ");
        sb.append(mName);
        sb.append(",mContent = ");
        sb.append(mContent);
        sb.append(",mImagePath = ");
        sb.append(mImagePath);
        sb.append(",mImageUrl = ");
        sb.append(mImageUrl);
        return sb.toString();
    }
}
