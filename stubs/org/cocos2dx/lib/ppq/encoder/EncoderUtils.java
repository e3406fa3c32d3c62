package org.cocos2dx.lib.ppq.encoder;

import android.media.MediaCodecInfo;

import java.nio.ByteBuffer;

/**
 * Stand-in for the cocos2dx encoder library's helpers (org.cocos2dx.lib.ppq.encoder), which are
 * not available: the x264 switch, and the RGBA to YUV 4:2:0 conversion done in Java (BT.601).
 */
public class EncoderUtils {
    static volatile boolean useX264Encode;

    public static void setUseX264Encode(boolean use) {
        useX264Encode = use;
    }

    public static boolean isUseX264Encode() {
        return useX264Encode;
    }

    /**
     * Converts pixels read back from GL (RGBA, bottom row first) into an upright YUV 4:2:0 frame:
     * planar (Y, U, V) for COLOR_FormatYUV420Planar, else semi-planar (Y, then interleaved U V).
     * With a separate uv buffer the chroma goes there instead of after the luma.
     */
    public static void convertRGBA(int colorFormat, ByteBuffer rgba, ByteBuffer uv, ByteBuffer yuv, int width, int height) {
        boolean planar = colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        ByteBuffer chroma = uv != null ? uv : yuv;
        int chromaBase = uv != null ? 0 : width * height;
        int quarter = (width / 2) * (height / 2);
        for (int y = 0; y < height; y++) {
            int srcRow = (height - 1 - y) * width * 4;
            for (int x = 0; x < width; x++) {
                int p = srcRow + x * 4;
                int r = rgba.get(p) & 0xff, g = rgba.get(p + 1) & 0xff, b = rgba.get(p + 2) & 0xff;
                yuv.put(y * width + x, (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int u = clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    int v = clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    int c = (y / 2) * (width / 2) + x / 2;
                    if (planar) {
                        chroma.put(chromaBase + c, (byte) u);
                        chroma.put(chromaBase + quarter + c, (byte) v);
                    } else {
                        chroma.put(chromaBase + 2 * c, (byte) u);
                        chroma.put(chromaBase + 2 * c + 1, (byte) v);
                    }
                }
            }
        }
    }

    static int clamp(int value) {
        return value < 0 ? 0 : Math.min(255, value);
    }
}
