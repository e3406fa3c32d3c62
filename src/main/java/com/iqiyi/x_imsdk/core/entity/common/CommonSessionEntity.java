/*
 * Carries a common-channel conversation across parcels, with @Table naming im_session; it declares
 * no fields, so its data and parcel order all come from BusinessSession.
 */
package com.iqiyi.x_imsdk.core.entity.common;

import android.os.Parcel;

import com.iqiyi.wow.Table;
import com.iqiyi.x_imsdk.core.entity.BusinessSession;

/**
 * A conversation of the app's common IM channel.
 */
@Table(name = "im_session")
public class CommonSessionEntity extends BusinessSession {

    public CommonSessionEntity() {
    }

    /**
     * Reads exactly what BusinessSession wrote, in the same order; CREATOR below rebuilds the
     * object from a parcel.
     */
    protected CommonSessionEntity(Parcel in) {
        super(in);
    }

    public static final Creator<CommonSessionEntity> CREATOR = new Creator<CommonSessionEntity>() {
        @Override
        public CommonSessionEntity createFromParcel(Parcel in) {
            return new CommonSessionEntity(in);
        }

        @Override
        public CommonSessionEntity[] newArray(int size) {
            return new CommonSessionEntity[size];
        }
    };
}
