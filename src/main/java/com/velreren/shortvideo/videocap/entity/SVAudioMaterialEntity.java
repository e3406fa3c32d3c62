/*
 * Holds a track's id, name and address and moves it between screens as a Parcelable. writeToParcel
 * writes the three fields, and the Parcel constructor, reached through CREATOR, reads them back in
 * the same order. The address is reached only through its getter and setter.
 */
package com.velreren.shortvideo.videocap.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** A music track chosen for a capture: its id, name and where it is fetched from. */
public class SVAudioMaterialEntity implements Parcelable {
    public long id;
    public String name;
    String musicUrl;

    public SVAudioMaterialEntity() {
    }

    /**
     * Must read in writeToParcel's order, a long then two strings; reordering either side shifts
     * values into the wrong fields.
     */
    SVAudioMaterialEntity(Parcel in) {
        id = in.readLong();
        name = in.readString();
        musicUrl = in.readString();
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    /** The track a music page answered with under "material_key"; null when it holds none. */
    public static SVAudioMaterialEntity parseAudioMaterialEntity(Bundle bundle) {
        // Any other Parcelable under the key, or none at all, gives null instead of a
        // ClassCastException.
        Parcelable data = bundle.getParcelable("material_key");
        return data instanceof SVAudioMaterialEntity ? (SVAudioMaterialEntity) data : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(musicUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is set.
        return 0;
    }

    public static final Creator<SVAudioMaterialEntity> CREATOR = new Creator<SVAudioMaterialEntity>() {
        @Override
        public SVAudioMaterialEntity createFromParcel(Parcel in) {
            return new SVAudioMaterialEntity(in);
        }

        @Override
        public SVAudioMaterialEntity[] newArray(int size) {
            return new SVAudioMaterialEntity[size];
        }
    };
}
