/*
 * Carries a rate, a type and an HDR type as plain ints; toString prints all three on one line.
 */
package com.iqiyi.paopao.video.light;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BigCoreBitRate {

    /**
     * Source-only marker annotations with no members; they tag the int fields but restrict
     * nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HdrType {
    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface bigCoreBitRate {
    }

    @HdrType
    int mHdrType;
    @bigCoreBitRate
    int mRate;
    int mType;

    @Override
    public String toString() {
        return "BigCoreBitRate{" +
                "mRate=" + mRate +
                ", mType=" + mType +
                ", mHDTTYpe=" + mHdrType +
                '}';
    }
}
