/*
 * Fits a video into a TextureView. computeScaledSize finds the largest aspect-preserving size for
 * the view, and applyRotationMatrix rotates the view's content about its centre, scaling it for
 * quarter turns. applyVideoTransform runs both, using MediaInfo's size and angle for the fit and
 * the buffer angle for the rotation.
 */
package com.iqiyi.wow;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.TextureView;

import com.iqiyi.news.videougc.common.bean.MediaInfo;

public class VideoTransformUtils {
    static class ScaledSize {
        public int width;
        public int height;
    }
    // size that fits the video into the view while keeping its aspect ratio
    static ScaledSize computeScaledSize(int width, int height, int videoAngle, int viewWidth, int viewHeight) {
        int videoWidth = width;
        int videoHeight = height;

        // For 0° and 180° the dimensions are swapped, so ratio is the height/width of the picture
        // as shown; for 90° and 270°, the raw width/height already gives that. For example,
        // 1920×1080 at 0° in a 1080×1920 view gives ratio 0.5625, height 607 and a result of
        // 1080×607.
        int displayRotation = videoAngle % 360;
        if (displayRotation != 90 && displayRotation != 270) {
            int tmp = videoWidth;
            videoWidth = videoHeight;
            videoHeight = tmp;
        }
        double ratio = 1.0 * videoWidth / videoHeight;
        int scaledHeight = (int) (viewWidth * ratio);
        if (viewHeight <= scaledHeight) {
            // When the picture is too tall for the view, the height is fitted instead; for
            // example, 1080×1920 at 0° in a 1080×1000 view gives 562×1000.
            viewWidth = (int) (viewHeight / ratio);
            scaledHeight = viewHeight;
        }

        ScaledSize ret = new ScaledSize();
        ret.width = viewWidth;
        ret.height = scaledHeight;
        return ret;
    }
    static void applyRotationMatrix(TextureView tv, int videoRealWidth, int videoRealHeight, int videoRotation, ScaledSize src) {
        Matrix mMatrix = new Matrix();

        int mViewWidth = videoRealWidth;
        int mViewHeight = videoRealHeight;

        RectF rect = new RectF(0, 0, mViewWidth, mViewHeight);
        RectF centerRect = new RectF(rect);
        mMatrix.postRotate(videoRotation, centerRect.centerX(), centerRect.centerY());

        // Both factors work out to viewWidth / src.height; for example, 1080 / 607 ≈ 1.78.
        float scaleX = (float) mViewWidth / src.height;
        float scaleY = mViewWidth * ((float) src.width / src.height) / src.width;
        if (videoRotation == 90 || videoRotation == 270) {
            mMatrix.postScale(scaleX, scaleY, centerRect.centerX(), centerRect.centerY());
        }

        tv.setTransform(mMatrix);
    }
    public static void applyVideoTransform(TextureView view, int bufferAngle, MediaInfo info) {
        final ScaledSize src = computeScaledSize(info.width, info.height, info.angle, view.getWidth(), view.getHeight());
        applyRotationMatrix(view, view.getWidth(), view.getHeight(), bufferAngle, src);
    }
}
