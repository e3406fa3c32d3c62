package com.iqiyi.wow;

import android.graphics.Matrix;

/**
 * 实现Matrix撑屏效果
 */
public class MatrixScaleType implements MatrixScaleTypeInterface {

    @Override
    public Matrix getScaleMatrix(float sw, float sh, float dw, float dh, Matrix matrix) {
        // Scales one axis around the destination center so the source aspect ratio fills the
        // destination.
        if (matrix == null) {
            matrix = new Matrix();
        }
        float dScale = dw / dh;
        float sScale = sw / sh;
        // Example: destination 1080x1920 (ratio 0.5625) and source 1920x1080 (ratio 1.778) scale x
        // by 1.778 / 0.5625 ≈ 3.16. Equal ratios leave the matrix unchanged. dh and sh must be
        // non-zero.
        if (dScale > sScale) {
            matrix.setScale(1, 1f / sScale * dScale, dw / 2f, dh / 2f);
        } else if (dScale < sScale) {
            matrix.setScale(1f / dScale * sScale, 1, dw / 2f, dh / 2f);
        }

        return matrix;
    }

}
