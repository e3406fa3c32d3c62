package com.iqiyi.wow.rotateplayer.core.rotate;

/**
 * Fits a video into an area keeping its aspect: the shown size as fractions of the area's width
 * and height, for a view that stretches the picture over itself.
 */
public class FitScaleUtils {

    public static float[] fitScale(long videoWidth, long videoHeight, int areaWidth, int areaHeight) {
        if (videoWidth <= 0 || videoHeight <= 0 || areaWidth <= 0 || areaHeight <= 0) {
            return new float[]{1f, 1f};
        }
        float video = (float) videoWidth / videoHeight;
        float area = (float) areaWidth / areaHeight;
        return video > area ? new float[]{1f, area / video} : new float[]{video / area, 1f};
    }
}
