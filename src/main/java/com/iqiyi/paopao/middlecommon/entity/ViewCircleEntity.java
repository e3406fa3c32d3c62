/*
 * Carries three string fields, a circle id, a device id and a view time, across Android components
 * as a Parcel; the Parcel constructor and writeToParcel share one field order.
 */
package com.iqiyi.paopao.middlecommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewCircleEntity implements Parcelable {
    public static Parcelable.Creator<ViewCircleEntity> CREATOR = new Parcelable.Creator<ViewCircleEntity>() {
        @Override
        public ViewCircleEntity createFromParcel(Parcel parcel) {
            return new ViewCircleEntity(parcel);
        }

        @Override
        public ViewCircleEntity[] newArray(int size) {
            return new ViewCircleEntity[size];
        }
    };
    public String circleId;
    public String deviceId;
    public String viewTime;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is circleId, viewTime, deviceId, unlike the declaration order; changing it on one
     * side only would swap values on read.
     */
    public ViewCircleEntity(Parcel parcel) {
        this.circleId = parcel.readString();
        this.viewTime = parcel.readString();
        this.deviceId = parcel.readString();
    }

    public ViewCircleEntity() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.circleId);
        parcel.writeString(this.viewTime);
        parcel.writeString(this.deviceId);
    }
}
