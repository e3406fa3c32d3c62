package com.iqiyi.video.reverse;

/**
 * Scales decoded YUV 4:2:0 frames between sizes and between the NV12 layout (a Y plane, then one
 * plane of interleaved U and V) and the I420 layout (Y, U and V planes), picking the nearest
 * source sample. Arguments: source, its stride, width and height, then the same for the target.
 */
class YuvUtils {
    static int srcFrameSize;
    static int dstFrameSize;

    /** Notes the frame sizes of a prepared reverse; scaling itself needs no extra buffers. */
    static void allocMemory(int srcSize, int dstSize) {
        srcFrameSize = srcSize;
        dstFrameSize = dstSize;
    }

    static void freeMemory() {
        srcFrameSize = 0;
        dstFrameSize = 0;
    }

    static void scaleNV12ToNV12(byte[] src, int srcStride, int srcWidth, int srcHeight,
                                byte[] dst, int dstStride, int dstWidth, int dstHeight) {
        plane(src, 0, srcStride, srcWidth, srcHeight, 1, 0, dst, 0, dstStride, dstWidth, dstHeight, 1, 0);
        int srcUv = srcStride * srcHeight, dstUv = dstStride * dstHeight;
        for (int c = 0; c < 2; c++) {
            plane(src, srcUv, srcStride, srcWidth / 2, srcHeight / 2, 2, c,
                    dst, dstUv, dstStride, dstWidth / 2, dstHeight / 2, 2, c);
        }
    }

    static void scaleNV12ToYUV(byte[] src, int srcStride, int srcWidth, int srcHeight,
                               byte[] dst, int dstStride, int dstWidth, int dstHeight) {
        plane(src, 0, srcStride, srcWidth, srcHeight, 1, 0, dst, 0, dstStride, dstWidth, dstHeight, 1, 0);
        int srcUv = srcStride * srcHeight, dstU = dstStride * dstHeight;
        int dstV = dstU + (dstStride / 2) * (dstHeight / 2);
        plane(src, srcUv, srcStride, srcWidth / 2, srcHeight / 2, 2, 0, dst, dstU, dstStride / 2, dstWidth / 2, dstHeight / 2, 1, 0);
        plane(src, srcUv, srcStride, srcWidth / 2, srcHeight / 2, 2, 1, dst, dstV, dstStride / 2, dstWidth / 2, dstHeight / 2, 1, 0);
    }

    static void scaleYUVToNV12(byte[] src, int srcStride, int srcWidth, int srcHeight,
                               byte[] dst, int dstStride, int dstWidth, int dstHeight) {
        plane(src, 0, srcStride, srcWidth, srcHeight, 1, 0, dst, 0, dstStride, dstWidth, dstHeight, 1, 0);
        int srcU = srcStride * srcHeight, srcV = srcU + (srcStride / 2) * (srcHeight / 2);
        int dstUv = dstStride * dstHeight;
        plane(src, srcU, srcStride / 2, srcWidth / 2, srcHeight / 2, 1, 0, dst, dstUv, dstStride, dstWidth / 2, dstHeight / 2, 2, 0);
        plane(src, srcV, srcStride / 2, srcWidth / 2, srcHeight / 2, 1, 0, dst, dstUv, dstStride, dstWidth / 2, dstHeight / 2, 2, 1);
    }

    /** I420 to I420. */
    static void scalePlane(byte[] src, int srcStride, int srcWidth, int srcHeight,
                           byte[] dst, int dstStride, int dstWidth, int dstHeight) {
        plane(src, 0, srcStride, srcWidth, srcHeight, 1, 0, dst, 0, dstStride, dstWidth, dstHeight, 1, 0);
        int srcU = srcStride * srcHeight, dstU = dstStride * dstHeight;
        int srcV = srcU + (srcStride / 2) * (srcHeight / 2), dstV = dstU + (dstStride / 2) * (dstHeight / 2);
        plane(src, srcU, srcStride / 2, srcWidth / 2, srcHeight / 2, 1, 0, dst, dstU, dstStride / 2, dstWidth / 2, dstHeight / 2, 1, 0);
        plane(src, srcV, srcStride / 2, srcWidth / 2, srcHeight / 2, 1, 0, dst, dstV, dstStride / 2, dstWidth / 2, dstHeight / 2, 1, 0);
    }

    /**
     * One plane: samples step bytes apart starting at byte shift of each row (step 2 picks U or V
     * out of an interleaved row).
     */
    static void plane(byte[] src, int srcOffset, int srcStride, int srcWidth, int srcHeight, int srcStep, int srcShift,
                      byte[] dst, int dstOffset, int dstStride, int dstWidth, int dstHeight, int dstStep, int dstShift) {
        for (int y = 0; y < dstHeight; y++) {
            int sy = (int) ((long) y * srcHeight / dstHeight);
            int srcRow = srcOffset + sy * srcStride + srcShift;
            int dstRow = dstOffset + y * dstStride + dstShift;
            for (int x = 0; x < dstWidth; x++) {
                int sx = (int) ((long) x * srcWidth / dstWidth);
                dst[dstRow + x * dstStep] = src[srcRow + sx * srcStep];
            }
        }
    }
}
