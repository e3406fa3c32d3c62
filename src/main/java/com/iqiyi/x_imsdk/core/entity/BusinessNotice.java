/*
 * Carries one notice's text on top of a CommonMessage and passes it through a Parcel.
 * writeToParcel writes the base fields first and noticeContent last, and the Parcel constructor
 * reads them back in that same order. CREATOR rebuilds notices from a Parcel.
 */
package com.iqiyi.x_imsdk.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.x_imsdk.core.entity.base.CommonMessage;

import java.io.Serializable;

public class BusinessNotice extends CommonMessage implements Parcelable, Serializable
{
    private String noticeContent;

    protected BusinessNotice(Parcel in)
    {
        super(in);
        noticeContent = in.readString();
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Must stay after the base write to match the constructor's read order.
        super.writeToParcel(dest, flags);
        dest.writeString(noticeContent);
    }

    public static final Parcelable.Creator<BusinessNotice> CREATOR = new Parcelable.Creator<BusinessNotice>(){

        @Override
        public BusinessNotice createFromParcel(Parcel source)
        {
            return new BusinessNotice(source);
        }

        @Override
        public BusinessNotice[] newArray(int size)
        {
            return new BusinessNotice[size];
        }
    };
}
