/*
 * Holds one selectable photo's metadata: file path, name, MIME type, resource id, id, index,
 * modification time and position, filled in through the setters. It can be sent between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order. getDir derives the photo's folder from the stored path.
 */
package com.iqiyi.paopao.middlecommon.components.photoselector.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.paopao.middlecommon.components.photoselector.util.PathUtils;

public class PhotoInfo implements Parcelable {
    String path;
    String name;
    String mimeType;
    int resId;
    int id;
    int index;
    long modifyTime;
    int position;


    public PhotoInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: index, position, mimeType, id,
     * modifyTime, name, path, resId. Adding or reordering a field on only one side shifts every
     * later value into the wrong field.
     */
    public PhotoInfo(Parcel in) {
        index = in.readInt();
        position = in.readInt();
        mimeType = in.readString();
        id = in.readInt();
        modifyTime = in.readLong();
        name = in.readString();
        path = in.readString();
        resId = in.readInt();
    }

    /**
     * With no path set this returns null before PathUtils is reached; otherwise the directory part
     * of the path comes from PathUtils.getDirectory.
     */
    public String getDir() {
        if (path == null) {
            return null;
        }
        return PathUtils.getDirectory(path);
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }

    public int getResId() {
        return resId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    @Override
    public String toString() {
        // Only path, index and position go into the text, so two photos that differ in other
        // fields can print the same.
        return "[path]:" + path + " [index]:" + index + " [position]:" + position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(position);
        dest.writeString(mimeType);
        dest.writeInt(id);
        dest.writeLong(modifyTime);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(resId);

    }

    /**
     * Android looks up this static CREATOR to rebuild instances, and it goes through the Parcel
     * constructor above.
     */
    public static Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel in) {
            return new PhotoInfo(in);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };

}
