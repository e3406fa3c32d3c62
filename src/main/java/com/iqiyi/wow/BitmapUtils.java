package com.iqiyi.wow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
    /**
     * RGB_565 has no alpha and uses 2 bytes per pixel.
     */
    static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;

    /**
     * Height comes before width in the parameters. The larger scale fills the target and the
     * overflow is cut evenly. Example: 200x100 into 100x100 gives scale 1 and rect (-50, 0, 150,
     * 100).
     */
    public static Bitmap centerCrop(Bitmap src, int dstHeight, int dstWidth) {
        int w = src.getWidth();
        int h = src.getHeight();
        float scale = Math.max((float)dstWidth / w, (float)dstHeight / h);
        float dx = (dstWidth - scale * w) / 2;
        float dy = (dstHeight - scale * h) / 2;
        RectF rect = new RectF(dx, dy, dx + scale * w, dy + scale * h);
        Bitmap result = Bitmap.createBitmap(dstWidth, dstHeight, BITMAP_CONFIG);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        canvas.drawBitmap(src, null, rect, paint);
        return result;
    }

    public static Bitmap decodeBitmap(String path) {
        Bitmap bitmap = null;
        try {
            // Paths starting with "http", which includes https, are read over the network on the
            // calling thread.
            if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
                InputStream in = new URL(path).openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
