/*
 * Holds a view's left, top, width and height. It can be built from four ints, from a Rect
 * (converting right and bottom edges into a size), or from a Parcel. writeToParcel and the Parcel
 * constructor must use the same field order for the value to survive a round trip.
 */
package com.iqiyi.paopao.base.entity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于记录 view 的位置和大小信息
 */
public class ViewInfoEntity implements Parcelable {
    // 位置
    int mLeft;

    int mTop;
    // 本身大小
    int mWidth;
    int mHeight;

    public ViewInfoEntity() {
    }
    public ViewInfoEntity(int left, int top, int width, int height) {
        mLeft = left;
        mTop = top;
        mWidth = width;
        mHeight = height;
    }
    public ViewInfoEntity(Rect rect) {
        mLeft = rect.left;
        mTop = rect.top;
        // Size is derived from the edges. Rect(10, 20, 110, 70) gives width 110 - 10 = 100 and
        // height 70 - 20 = 50.
        mWidth = rect.right - mLeft;
        mHeight = rect.bottom - mTop;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getLeft() {
        return mLeft;
    }

    public int getTop() {
        return mTop;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public void setLeft(int mLeft) {
        this.mLeft = mLeft;
    }

    public void setTop(int mTop) {
        this.mTop = mTop;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    /**
     * Parcelable lookup object; both callbacks delegate to the helper methods below.
     */
    public static Creator<ViewInfoEntity> CREATOR = new Creator<ViewInfoEntity>() {
        @Override
        public ViewInfoEntity createFromParcel(Parcel source) {
            return createEntity(source);
        }

        @Override
        public ViewInfoEntity[] newArray(int size) {
            return createEntityArray(size);
        }
        public ViewInfoEntity createEntity(Parcel source) {
            return new ViewInfoEntity(source);
        }
        public ViewInfoEntity[] createEntityArray(int size) {
            return new ViewInfoEntity[size];
        }
    };

    /**
     * Reads fields in the exact order writeToParcel writes them: left, top, width, height.
     * Reordering either side would swap values.
     */
    public ViewInfoEntity(Parcel source) {
        mLeft = source.readInt();
        mTop = source.readInt();
        mWidth = source.readInt();
        mHeight = source.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing besides the four ints is written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mLeft);
        dest.writeInt(mTop);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
    }
}
