package com.iqiyi.gpufilter;

public class FilterUtil {

    /** The name of the GpuFilter effect node that renders filter. */
    public static String getFilterName(CameraFilter filter) {
        switch (filter) {
            case FILTER_PORTRAIT_PS_CAMERARAW:
                return "ImagePortraitPsCameraRawEffect";
            default:
                return "ImagePortraitNormalEffect";
        }
    }

    /**
     * The encoder needs rising timestamps: a frame that does not come after the last one (lastPts,
     * -1 before the first) is placed one frame interval after it. All values in milliseconds.
     */
    public static long getFfmpegPts(long ptsMs, long lastPts, int fps) {
        if (ptsMs > lastPts) {
            return ptsMs;
        }
        return lastPts + 1000 / fps;
    }
}
