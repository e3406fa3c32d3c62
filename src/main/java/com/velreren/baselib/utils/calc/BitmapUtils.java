/*
 * Blurs a bitmap with a box blur run in two passes over its ARGB pixel array: rows go into a
 * scratch array, then columns go back. It also tints a bitmap by drawing one colour over all of
 * it.
 */
package com.velreren.baselib.utils.calc;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Blurring and tinting of bitmaps.
 */
public class BitmapUtils {

    /** A blurred copy: a box blur of the given radius, run across and down. */
    public static Bitmap createBlurBitmap(Bitmap src, int radius) {
        // A null bitmap or a radius below 1 returns src itself, not a copy.
        if (src == null || radius < 1) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pixels, tmp, w, h, radius, true);
        blurPass(tmp, pixels, w, h, radius, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each channel over up to r neighbours on each side. The window is cut at the edges,
     * so with r = 2 the pixel at i = 0 averages only three samples (k = 0, 1, 2).
     */
    static void blurPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // n is at least 1 because the window always holds i, and the division truncates.
                int v = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = v;
                } else {
                    out[i * w + line] = v;
                }
            }
        }
    }

    /** Draws {@code maskColor} over the bitmap, in place when it is mutable, else on a copy. */
    public static Bitmap addMask(Bitmap src, int maskColor) {
        if (src == null) {
            return null;
        }
        // An immutable bitmap is copied into a mutable ARGB_8888 one, so the caller may get back a
        // new object instead of src.
        Bitmap target = src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(target).drawColor(maskColor);
        return target;
    }
}
