/*
 * Stateless static helpers the chart view uses for sizing, colour, point geometry, bitmaps and
 * label text; none keeps state between calls.
 */
package com.iqiyi.qyplayercardview.view.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Drawing helpers of LineChartView.
 */
class Utils {
    static float dip2px(Context context, float dp) {
        // Scales by screen density, e.g. 2 dp at density 3.0 gives 6.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** The colour with its alpha replaced. */
    static int getTransparentColorWithIntRGB(int alpha, int color) {
        // Only alpha changes, e.g. alpha 128 on opaque red gives half-transparent red.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The highest point on screen: the smallest y. */
    static int getMinY(List<Point> points) {
        // An empty list leaves Integer.MAX_VALUE as the result.
        int min = Integer.MAX_VALUE;
        for (Point p : points) {
            min = Math.min(min, p.y);
        }
        return min;
    }

    static Bitmap drawableToBitmap(Drawable drawable) {
        // A bitmap drawable hands back its own bitmap, not a copy.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so each side is clamped to at least 1 for
        // createBitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Every occurrence of target replaced by replacement; null stays "". */
    static String filterString(String text, String target, String replacement) {
        return text == null ? "" : text.replace(target, replacement);
    }

    /** The last length characters of the text. */
    static String cutString(String text, int length) {
        // Keeps the tail, e.g. "abcdef" with length 3 gives "def"; shorter text comes back whole.
        return text.length() <= length ? text : text.substring(text.length() - length);
    }
}
