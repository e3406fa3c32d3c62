package com.iqiyi.wow.rotateplayer.core.rotate;

/**
 * The factor by which a picture fitted into an area is scaled while it is turned.
 */
public interface CoverScaler {
    float calculateScale(float degree, long videoWidth, long videoHeight, int areaWidth, int areaHeight);
}
