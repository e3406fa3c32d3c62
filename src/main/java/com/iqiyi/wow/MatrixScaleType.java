/*
 * Builds a Matrix that stretches one axis about the display center so video media fill the view,
 * and is installed as the player's scale type in DiscoverVideoController.initView. The passed
 * matrix is reused, or a new one made when it is null.
 */
package com.iqiyi.wow;

import android.graphics.Matrix;

public class MatrixScaleType implements ImageScaleType {
	@Override
	public Matrix computeScaleMatrix(float mediaWidth, float mediaHeight,
									 float displayWidth, float displayHeight, Matrix imageMatrix) {
		if (imageMatrix == null) {
			imageMatrix = new Matrix();
		}
		final float widthRatio = displayWidth / displayHeight;
		final float mediaRatio = mediaWidth / mediaHeight;
		// Portrait or square media on a wider display stretch vertically: 9:16 media (0.5625) on a
		// 16:9 display (1.778) give scaleY 1.778 / 0.5625 ≈ 3.16.
		if (mediaHeight >= mediaWidth) {
			// vertical or square video
			if (widthRatio > mediaRatio) {
				float fixedScaleX = 1;
				float fixedScaleY = 1 / mediaRatio * widthRatio;
				imageMatrix.setScale(fixedScaleX, fixedScaleY, displayWidth / 2f, displayHeight / 2f);
			} else if (widthRatio < mediaRatio) {
				float fixedScaleX = 1 / widthRatio * mediaRatio;
				float fixedScaleY = 1;
				imageMatrix.setScale(fixedScaleX, fixedScaleY, displayWidth / 2f, displayHeight / 2f);
			}
		} else if (widthRatio > mediaRatio) {
			float fixedScaleX = 1 / widthRatio * mediaRatio;
			float fixedScaleY = 1;
			imageMatrix.setScale(fixedScaleX, fixedScaleY, displayWidth / 2f, displayHeight / 2f);
		} else if (widthRatio < mediaRatio) {
			// Wider landscape media shrinks the height. For example, 2:1 media on a 16:9 display
			// gives 1.778 / 2 ≈ 0.889.
			float scaleX = 1;
			float scaleY = widthRatio / mediaRatio;
			imageMatrix.setScale(scaleX, scaleY, displayWidth / 2f, displayHeight / 2f);
		}

		// Equal ratios call no setScale, so a reused matrix comes back with whatever it already
		// held.
		return imageMatrix;
	}

	/**
	 * 实现Matrix撑屏效果: scales one axis around the destination center so the source aspect ratio
	 * fills the destination, whatever the orientation.
	 */
	public Matrix getScaleMatrix(float sw, float sh, float dw, float dh, Matrix matrix) {
		if (matrix == null) {
			matrix = new Matrix();
		}
		float dScale = dw / dh;
		float sScale = sw / sh;
		if (dScale > sScale) {
			// Always enlarges the relatively shorter axis: a 4:3 source (1.333) on a 16:9 display
			// (1.778) gets y scale 1.778 / 1.333 ≈ 1.333.
			matrix.setScale(1, 1f / sScale * dScale, dw / 2f, dh / 2f);
		} else if (dScale < sScale) {
			matrix.setScale(1f / dScale * sScale, 1, dw / 2f, dh / 2f);
		}

		return matrix;
	}
}
