package com.iqiyi.wow.rotateplayer.core.rotate;

/**
 * The largest factor at which the fitted picture, turned by the degree, still lies within the area.
 */
public class RotateCoverScaler implements CoverScaler {

    @Override
    public float calculateScale(float degree, long videoWidth, long videoHeight, int areaWidth, int areaHeight) {
        float[] fit = FitScaleUtils.fitScale(videoWidth, videoHeight, areaWidth, areaHeight);
        double w = fit[0] * areaWidth;
        double h = fit[1] * areaHeight;
        double cos = Math.abs(Math.cos(Math.toRadians(degree)));
        double sin = Math.abs(Math.sin(Math.toRadians(degree)));
        return (float) Math.min(areaWidth / (w * cos + h * sin), areaHeight / (w * sin + h * cos));
    }
}
