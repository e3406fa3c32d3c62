package com.iqiyi.rolypoly;

/** Answers RolyPolyCalculator: the parts (0..1] of the video's width and height that stay visible. */
public interface RatioCallback {
    void onResult(float originalWidthRatio, float originalHeightRatio);
}
