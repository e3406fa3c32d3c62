/*
 * Holds an image message's location, file name, checksum, extension, size in pixels and bytes,
 * thumbnail and local path, set through setters and moved through a parcel. writeToParcel and the
 * parcel constructor handle the nine fields in one fixed order, and CREATOR rebuilds the object
 * from that constructor.
 */
package com.iqiyi.x_imsdk.core.entity.model;

import android.os.Parcel;

/**
 * An image message: where the image is, its file facts and its thumbnail.
 */
public class ImageModel extends BaseModel {

    private String url;
    private String name;
    private String md5;
    private String ext;
    private int width;
    private int height;
    private long size;
    private String thumbnail;
    private String filePath;

    public ImageModel() {
    }

    /**
     * Must mirror writeToParcel field by field and type by type: url, name, md5 and ext as
     * strings, width and height as ints, size as a long, then thumbnail and filePath.
     */
    ImageModel(Parcel in) {
        url = in.readString();
        name = in.readString();
        md5 = in.readString();
        ext = in.readString();
        width = in.readInt();
        height = in.readInt();
        // size is a long while width and height are ints; reading it with readInt would shift
        // every later field, so thumbnail and filePath would come back wrong.
        size = in.readLong();
        thumbnail = in.readString();
        filePath = in.readString();
    }

    /**
     * Strings may be null here; writeString records that, so the constructor reads them back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(md5);
        dest.writeString(ext);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeString(thumbnail);
        dest.writeString(filePath);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Android looks up this public static field by name to rebuild an ImageModel from a parcel.
     */
    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}
