/*
 * Carries a picture's data between components as a Parcelable: writeToParcel flattens the eight
 * fields and CREATOR rebuilds them through the Parcel constructor. The two sides must keep the
 * same order and types, since a parcel holds no field names.
 */
package com.iqiyi.paopao.middlecommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of a feed or comment: its type (1 a GIF), shape, category (1 a long picture, 2 a wide
 * one), size, and the list, detail and original URLs.
 */
public class MediaEntity implements Parcelable {

    int picType;
    int picShape;
    int pictureCategory;
    int picWidth;
    int picHeight;
    String listPicUrl;
    String detailPicUrl;
    String mediaUrl;

    public MediaEntity() {
    }

    /**
     * Reads five ints and then three strings, the exact order that writeToParcel writes them. A
     * read out of order would not fail; it would silently put the wrong values in every later
     * field.
     */
    MediaEntity(Parcel in) {
        picType = in.readInt();
        picShape = in.readInt();
        pictureCategory = in.readInt();
        picWidth = in.readInt();
        picHeight = in.readInt();
        listPicUrl = in.readString();
        detailPicUrl = in.readString();
        mediaUrl = in.readString();
    }

    public int getPicType() {
        return picType;
    }

    public int getPicShape() {
        return picShape;
    }

    public int getPictureCategory() {
        return pictureCategory;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public String getListPicUrl() {
        return listPicUrl;
    }

    public String getDetailPicUrl() {
        return detailPicUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * readString gives back null for a string written as null, so unset URLs survive the round
     * trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(picType);
        dest.writeInt(picShape);
        dest.writeInt(pictureCategory);
        dest.writeInt(picWidth);
        dest.writeInt(picHeight);
        dest.writeString(listPicUrl);
        dest.writeString(detailPicUrl);
        dest.writeString(mediaUrl);
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray returns an array
     * whose elements are all null.
     */
    public static final Creator<MediaEntity> CREATOR = new Creator<MediaEntity>() {
        @Override
        public MediaEntity createFromParcel(Parcel in) {
            return new MediaEntity(in);
        }

        @Override
        public MediaEntity[] newArray(int size) {
            return new MediaEntity[size];
        }
    };
}
