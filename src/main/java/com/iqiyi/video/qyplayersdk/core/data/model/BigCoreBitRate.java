/*
 * Holds a video bit rate together with a type code and an HDR type. Only the HDR type can change
 * after construction, through setHdrType. The one-argument constructor fixes type at 0 and leaves
 * the HDR type at the int default of 0.
 */
package com.iqiyi.video.qyplayersdk.core.data.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BigCoreBitRate {

    int rate;
    int type;

    /**
     * These are marker annotations kept only in source. They name which int values suit the type
     * and HDR type fields but do nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface bigCoreBitRate {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HdrType {


    }

    int mHDTTYpe;

    /**
     * Creates a bit rate whose type is 0.
     * @param mRate video rate.
     */
    public BigCoreBitRate(int mRate) {
        this.rate = mRate;
        this.type = 0;
    }

    public int getRate() {
        return rate;
    }

    public BigCoreBitRate(int mRate, @bigCoreBitRate int mType, int hdTType) {
        this.rate = mRate;
        this.type = mType;
        this.mHDTTYpe = hdTType;
    }


    public void setHdrType(@HdrType int hdrType) {
        mHDTTYpe = hdrType;
    }

    public int getType() {
        return type;
    }

    public int getHdrType() {
        return mHDTTYpe;
    }

    @Override
    public String toString() {
        return "BigCoreBitRate" +
                "{" + "mRate=" +
                rate + ", " +
                "mType=" +
                type +
                ", mHDTTYpe=" +
                mHDTTYpe +
                '}';
    }
}
