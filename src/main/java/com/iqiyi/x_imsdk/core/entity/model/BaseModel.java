package com.iqiyi.x_imsdk.core.entity.model;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * What a message of a rich type carries beyond its text (an image, a custom payload, links).
 */
public abstract class BaseModel implements Parcelable, Serializable {

    @Override
    public int describeContents() {
        return 0;
    }
}
