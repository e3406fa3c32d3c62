/*
 * Carries a common-channel message across parcels, with @Table naming im_message; it declares no
 * fields, so its data and parcel order all come from BusinessMessage.
 */
package com.iqiyi.x_imsdk.core.entity.common;

import android.os.Parcel;

import com.iqiyi.wow.Table;
import com.iqiyi.x_imsdk.core.entity.BusinessMessage;

/**
 * A message of the app's common IM channel.
 */
@Table(name = "im_message")
public class CommonMessageEntity extends BusinessMessage {

    public CommonMessageEntity() {
    }

    /**
     * Reads exactly what BusinessMessage wrote, in the same order; CREATOR below is how Android
     * rebuilds the object from a parcel.
     */
    protected CommonMessageEntity(Parcel in) {
        super(in);
    }

    public static final Creator<CommonMessageEntity> CREATOR = new Creator<CommonMessageEntity>() {
        @Override
        public CommonMessageEntity createFromParcel(Parcel in) {
            return new CommonMessageEntity(in);
        }

        @Override
        public CommonMessageEntity[] newArray(int size) {
            return new CommonMessageEntity[size];
        }
    };
}
