/*
 * Five height buckets, each pairing a threshold with a text size. getTextSizeForHeight returns the
 * size of the first bucket whose threshold plus one is at least the given height. For example, 17
 * gives 24, 20 gives 26, 21 gives 30, and any height above 26 gives 38.
 */
package com.iqiyi.wow;

import android.content.Context;

public enum TextSize {
    HEIGHT_MIN(16, 24),
    HEIGHT_NORMAL(19, 26),
    HEIGHT_BIG(22, 30),
    HEIGHT_BIGGER(25, 32),
    HEIGHT_BIGGEST(28, 38);

    public int threshold;
    public int textSize;

    TextSize(int threshold, int textSize) {
        this.threshold = threshold;
        this.textSize = textSize;
    }


    /**
     * Gives the same size as getTextSizeForHeight, returned as a float.
     */
    public static float getTextSize(Context context, int textViewHeight){
        return getTextSizeForHeight(textViewHeight);
    }

    public static int getTextSizeForHeight(int textViewHeight){
        return (textViewHeight <= HEIGHT_MIN.threshold +1) ?
                HEIGHT_MIN.textSize :
                textViewHeight <= (HEIGHT_NORMAL.threshold + 1) ?
                        HEIGHT_NORMAL.textSize :
                        textViewHeight <= (HEIGHT_BIG.threshold + 1) ? HEIGHT_BIG.textSize :
                                textViewHeight <= (HEIGHT_BIGGER.threshold + 1) ? HEIGHT_BIGGER.textSize :
                                        HEIGHT_BIGGEST.textSize;
    }
}
