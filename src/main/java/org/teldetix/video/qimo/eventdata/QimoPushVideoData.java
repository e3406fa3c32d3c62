/*
 * An event bus message asking to push a video, identified by album, tv and collection ids, with a
 * flag for whether it should play. It is a Parcelable: writeToParcel writes the base fields, then
 * the three ids in that order, then the flag through ParcelBooleanHelper, and the Parcel
 * constructor reads the same sequence. reset nulls the ids and clears the flag, matching the field
 * defaults.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import org.teldetix.video.qimo.ParcelBooleanHelper;
import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@Keep
public class QimoPushVideoData extends BaseEventBusMessageEvent<QimoPushVideoData> implements Parcelable {

    public String mAlbumId;
    public String mTvId;
    public String mCollectionId;
    public boolean mNeedPlay = false;

    public QimoPushVideoData(String albumId, String tvId, String collectionId, boolean needPlay) {
        this.mAlbumId = albumId;
        this.mTvId = tvId;
        this.mCollectionId = collectionId;
        this.mNeedPlay = needPlay;
    }

    public String getAlbumId() {
        return mAlbumId;
    }

    public String getTvId() {
        return mTvId;
    }

    public String getCollectionId() {
        return mCollectionId;
    }

    public boolean needPlay() {
        return mNeedPlay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mAlbumId);
        dest.writeString(mTvId);
        dest.writeString(mCollectionId);
        ParcelBooleanHelper.writeBoolean(dest, mNeedPlay);
    }

    /**
     * Reads must follow writeToParcel's order, album then tv then collection then the flag;
     * swapping two String reads would still succeed but mix up the ids.
     */
    public QimoPushVideoData(Parcel in) {
        super(in);
        mAlbumId = in.readString();
        mTvId = in.readString();
        mCollectionId = in.readString();
        mNeedPlay = ParcelBooleanHelper.readBoolean(in);
    }

    public static Creator<QimoPushVideoData> CREATOR = new Creator<QimoPushVideoData>() {
        @Override
        public QimoPushVideoData createFromParcel(Parcel source) {
            return new QimoPushVideoData(source);
        }

        @Override
        public QimoPushVideoData[] newArray(int size) {
            return new QimoPushVideoData[size];
        }
    };

    @Override
    public void reset() {
        super.reset();
        mAlbumId = null;
        mTvId = null;
        mCollectionId = null;
        mNeedPlay = false;
    }
}
