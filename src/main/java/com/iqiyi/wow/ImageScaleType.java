package com.iqiyi.wow;

import android.graphics.Matrix;

/**
 * How the player scales its media into the display: the matrix for a media and display size.
 */
public interface ImageScaleType {
    Matrix computeScaleMatrix(float mediaWidth, float mediaHeight, float displayWidth, float displayHeight, Matrix imageMatrix);
}
