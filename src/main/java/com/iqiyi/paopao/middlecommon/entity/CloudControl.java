/*
 * Bundles the cloud-controlled switches for comment input, fake writes, GIF images, content
 * display and the wall; they travel as a Parcel of seven bytes or by Java serialization. Three
 * static helpers read short-video settings straight from a JSONObject without building an
 * instance. Paired accessors share fields, so isCanFakeWrite and isFakeWriteEnable report the same
 * flag, as do isCanInput and isInputBoxEnable.
 */
package com.iqiyi.paopao.middlecommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

public class CloudControl implements Parcelable, Serializable {

    static long serialVersionUID = 1L;
    boolean mDisplay;
    /**
     * mCanComment and mImageGifSupport start true, and mDisplay starts false. Constructors that
     * don't set them leave these values in place.
     */
    boolean mCanComment = true;
    boolean mImageGifSupport = true;
    /**
     * contentDisplayEnable starts false, while inputBoxEnable, fakeWriteEnable and paopaoWall
     * start true.
     */
    boolean contentDisplayEnable = false;
    boolean inputBoxEnable = true; // 输入框相关
    boolean fakeWriteEnable = true;
    boolean paopaoWall = true;

    public static Parcelable.Creator<CloudControl> CREATOR = new Parcelable.Creator<CloudControl>() {

        @Override
        public CloudControl createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public CloudControl[] newArray(int size) {
            return createArray(size);
        }

        public CloudControl parseParcel(Parcel source) {
            return new CloudControl(source);
        }

        public CloudControl[] createArray(int size) {
            return new CloudControl[size];
        }

    };

    public CloudControl() {
    }

    /**
     * Sets only the input, fake-write and wall flags; comment and GIF stay true and content
     * display stays false.
     */
    public CloudControl(boolean inputBoxEnable, boolean fakeWriteEnable, boolean paopaoWall) {
        this.inputBoxEnable = inputBoxEnable;
        this.fakeWriteEnable = fakeWriteEnable;
        this.paopaoWall = paopaoWall;
    }

    /**
     * 构造CloudControl对象
     */
    public CloudControl(boolean inputBoxEnable, boolean fakeWriteEnable, boolean canComment,
            boolean imageGifSupport, boolean contentDisplayEnable) {
        // Unlike the three-flag constructor, this one leaves paopaoWall at true and sets the
        // comment, GIF and content-display flags instead.
        this.inputBoxEnable = inputBoxEnable;
        this.fakeWriteEnable = fakeWriteEnable;
        this.mCanComment = canComment;
        this.mImageGifSupport = imageGifSupport;
        this.contentDisplayEnable = contentDisplayEnable;
    }

    /**
     * All seven flags cross the Parcel, so the receiver sees the values the sender held.
     */
    public CloudControl(Parcel source) {
        // Each flag is one byte and any nonzero byte reads as true, so a flag written as 1 comes
        // back true.
        contentDisplayEnable = source.readByte() != 0;
        inputBoxEnable = source.readByte() != 0;
        fakeWriteEnable = source.readByte() != 0;
        paopaoWall = source.readByte() != 0;
        mDisplay = source.readByte() != 0;
        mCanComment = source.readByte() != 0;
        mImageGifSupport = source.readByte() != 0;
    }

    /**
     * 当前是否是视频模式小视频
     */
    public static boolean parseShortVideo(JSONObject jsonobj) {
        if (null == jsonobj) {
            return false;
        } else {
            // optInt falls back to 0 when the key is missing or not numeric, so only a value of 1
            // returns true; 0, 2 or an absent key all return false.
            if (jsonobj.optInt("shortVideo", 0) == 1) {//1：小视频
                return true;
            }
            return false;
        }
    }

    /**
     * 读取小视频亮度云控参数，默认300
     */
    public static float parseShortVideoBrightness(JSONObject jsonobj) {
        // A null object returns 0 rather than the 300.0 fallback handed to JsonUtils.optDouble
        // below.
        if (null == jsonobj) {
            return 0;
        } else {//云控参数亮度
            // The double from JsonUtils.optDouble is narrowed to float, so fractional values keep
            // only float precision.
            final float v = (float) com.iqiyi.paopao.tool.uitls.JsonUtils.optDouble(jsonobj, "shortVideoBrightness", 300.0);
            return v;
        }
    }

    /**
     * 读取小视频fakeWrite云控开关，默认false
     */
    public static boolean parseShortVideoFakeWrite(JSONObject jsonobj) {
        // Unlike the two helpers above, this one passes the object, null included, straight to
        // JsonUtils.optBoolean with false as the fallback.
        return com.iqiyi.paopao.tool.uitls.JsonUtils.optBoolean(jsonobj, "shortVideoFakeWrite", false);
    }

    public boolean getContentDisplayEnable() {
        return contentDisplayEnable;
    }

    public boolean isCanComment() {
        return mCanComment;
    }

    public boolean isCanFakeWrite() {
        return fakeWriteEnable;
    }

    public boolean isCanInput() {
        return inputBoxEnable;
    }

    public boolean isDisplay() {
        return mDisplay;
    }

    public boolean isFakeWriteEnable() {
        return fakeWriteEnable;
    }

    public boolean isImageGifSupport() {
        return mImageGifSupport;
    }

    public boolean isInputBoxEnable() {
        return inputBoxEnable;
    }

    public boolean isPaopaoWall() {
        return paopaoWall;
    }

    public void setCanComment(boolean canComment) {
        this.mCanComment = canComment;
    }

    public void setCanFakeWrite(boolean fakeWriteEnable) {
        this.fakeWriteEnable = fakeWriteEnable;
    }

    public void setCanInput(boolean inputBoxEnable) {
        this.inputBoxEnable = inputBoxEnable;
    }

    public void setContentDisplayEnable(boolean contentDisplayEnable) {
        this.contentDisplayEnable = contentDisplayEnable;
    }

    /**
     * No constructor takes mDisplay, so it changes only through this setter, the Parcel or
     * deserialization.
     */
    public void setDisplay(boolean display) {
        this.mDisplay = display;
    }

    /**
     * Writes the same field as setCanFakeWrite, just as setInputBoxEnable writes the field behind
     * setCanInput.
     */
    public void setFakeWriteEnable(boolean fakeWriteEnable) {
        this.fakeWriteEnable = fakeWriteEnable;
    }

    public void setImageGifSupport(boolean imageGifSupport) {
        this.mImageGifSupport = imageGifSupport;
    }

    public void setInputBoxEnable(boolean inputBoxEnable) {
        this.inputBoxEnable = inputBoxEnable;
    }

    public void setPaopaoWall(boolean paopaoWall) {
        this.paopaoWall = paopaoWall;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The byte order must match the reads in the Parcel constructor.
        dest.writeByte((byte) (contentDisplayEnable ? 1 : 0));
        dest.writeByte((byte) (inputBoxEnable ? 1 : 0));
        dest.writeByte((byte) (fakeWriteEnable ? 1 : 0));
        dest.writeByte((byte) (paopaoWall ? 1 : 0));
        dest.writeByte((byte) (mDisplay ? 1 : 0));
        dest.writeByte((byte) (mCanComment ? 1 : 0));
        dest.writeByte((byte) (mImageGifSupport ? 1 : 0));
    }
}
