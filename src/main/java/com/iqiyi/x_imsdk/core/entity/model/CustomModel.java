/*
 * Holds a custom message's subtype and string payload and moves them through a parcel:
 * writeToParcel writes the subtype as an int and then the payload as a string, and CREATOR
 * rebuilds the object through the matching constructor.
 */
package com.iqiyi.x_imsdk.core.entity.model;

import android.os.Parcel;

/**
 * A custom message: its subtype and the payload that the subtype reads.
 */
public class CustomModel extends BaseModel {

    private int subtype;
    private String param;

    public CustomModel() {
    }

    /**
     * Reads subtype then param, the order writeToParcel writes them; changing one side alone makes
     * every later read misinterpret the bytes.
     */
    CustomModel(Parcel in) {
        subtype = in.readInt();
        param = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subtype);
        dest.writeString(param);
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public static final Creator<CustomModel> CREATOR = new Creator<CustomModel>() {
        @Override
        public CustomModel createFromParcel(Parcel in) {
            return new CustomModel(in);
        }

        @Override
        public CustomModel[] newArray(int size) {
            return new CustomModel[size];
        }
    };
}
