/*
 * Holds one page of an episode list for an album: the paging fields (start, end, page, pageSize,
 * hasNextPage), a year, the album id, rcTvId and the list of PPEpisodeEntity items. It passes
 * between Android components as a Parcelable. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them.
 */
package com.iqiyi.paopao.middlecommon.components.episode.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PPEpisodeTabEntity implements Parcelable {
    /**
     * Defaults to -1 until it is set. It is written and read right after albumId.
     */
    public long rcTvId = -1;
    public int start;
    public int end;
    public boolean hasNextPage;

    public String year;
    public int pageSize;
    public int page;
    public long albumId;


    /**
     * Starts as an empty list, but after unparceling it holds whatever createTypedArrayList
     * returns, which is null if a null list was written.
     */
    public ArrayList<PPEpisodeEntity> episodeEntities = new ArrayList<>();



    public PPEpisodeTabEntity() {

    }


    /**
     * Any field added here must be added at the same position in writeToParcel, or every later
     * read is shifted.
     */
    public PPEpisodeTabEntity(Parcel in) {
        start = in.readInt();
        end = in.readInt();
        pageSize = in.readInt();
        page = in.readInt();
        year = in.readString();
        hasNextPage = in.readByte() != 0;
        albumId = in.readLong();
        rcTvId = in.readLong();
        episodeEntities = in.createTypedArrayList(PPEpisodeEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(start);
        parcel.writeInt(end);
        parcel.writeInt(pageSize);
        parcel.writeInt(page);
        parcel.writeString(year);
        // Booleans travel as one byte, 1 or 0, and the constructor treats any non-zero byte as
        // true.
        parcel.writeByte((byte) (hasNextPage ? 1 : 0));
        parcel.writeLong(albumId);
        parcel.writeLong(rcTvId);
        parcel.writeTypedList(episodeEntities);
    }

    public static Creator<PPEpisodeTabEntity> CREATOR = new Creator<PPEpisodeTabEntity>() {
        @Override
        public PPEpisodeTabEntity createFromParcel(Parcel in) {
            return new PPEpisodeTabEntity(in);
        }

        @Override
        public PPEpisodeTabEntity[] newArray(int size) {
            return new PPEpisodeTabEntity[size];
        }
    };

}
