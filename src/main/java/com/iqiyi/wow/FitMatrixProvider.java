package com.iqiyi.wow;

import android.graphics.Matrix;

/**
 * Fits the whole media into the display, centred, keeping its aspect ratio (bars on the free
 * sides). The display starts out stretching the media over its whole size.
 */
public class FitMatrixProvider implements ImageScaleType {
    @Override
    public Matrix computeScaleMatrix(float mediaWidth, float mediaHeight, float displayWidth, float displayHeight, Matrix imageMatrix) {
        if (imageMatrix == null) {
            imageMatrix = new Matrix();
        }
        float scale = Math.min(displayWidth / mediaWidth, displayHeight / mediaHeight);
        imageMatrix.setScale(mediaWidth * scale / displayWidth, mediaHeight * scale / displayHeight, displayWidth / 2f, displayHeight / 2f);
        return imageMatrix;
    }
}
