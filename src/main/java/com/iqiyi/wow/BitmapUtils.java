/*
 * Static bitmap helpers: center-crop scaling to a target size, decoding from a local path or an
 * http URL, size-limited decoding with an optional crop, time-based naming and PNG encoding. The
 * methods are independent, and only centerCrop uses BITMAP_CONFIG. Failures mostly come back as
 * null rather than as exceptions.
 */
package com.iqiyi.wow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import junit.framework.Assert;

// bitmap 处理的基础方法
public class BitmapUtils {
    /**
     * RGB_565 keeps no alpha, so transparent source pixels come out opaque in centerCrop output.
     */
    static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;

    /**
     * Height comes before width in the parameters. Scale is the larger of the two ratios, so the
     * source covers the whole target, and the overflow is split evenly between both sides.
     * Example: 200x100 into 100x100 gives scale max(0.5, 1) = 1, dx = (100 - 200) / 2 = -50 and dy
     * = 0, so 50 pixels are cut from each side.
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

    /**
     * Paths starting with http are read over the network on the calling thread; every other path
     * goes to decodeFile. Any Throwable is printed and yields null.
     */
    public static Bitmap decodeBitmap(String path) {
        Bitmap bitmap = null;
        try {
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

    /**
     * When cropping, the output is reqHeight wide and reqWidth tall; any OutOfMemoryError or
     * failed decode returns null. Example: a 2000x1000 file with reqWidth 500 and reqHeight 400
     * gives srcScale = 1000/500 = 2 and tarScale = 2000/400 = 5. Cropping samples at 2, scales to
     * 1000x500, then crops 400x500 starting at x = 300, y = 0.
     */
    public static Bitmap decodeScaled(String file, int reqWidth, int reqHeight, boolean needCrop) {
        // Throws AssertionFailedError for a null or empty path or for a size that is not positive.
        Assert.assertTrue(file != null && !file.equals("") && reqWidth > 0 && reqHeight > 0);
        BitmapFactory.Options options = new BitmapFactory.Options();// decode first and decide the real size

        try {
            options.inJustDecodeBounds = true;
            Bitmap bmp = BitmapFactory.decodeFile(file, options);
            if (null != bmp) {
                bmp.recycle();
            }
        } catch (OutOfMemoryError err) {
            return null;
        }
        double srcScale = 1.0, tarScale = 1.0;
        try {
            srcScale = options.outHeight * 1.0 / reqWidth;
            tarScale = options.outWidth * 1.0 / reqHeight;
        } catch (OutOfMemoryError err) {
            return null;
        }
        // Cropping takes the smaller ratio so neither side drops below the target; otherwise it
        // takes the larger one. The cast truncates, so 2.9 becomes 2.
        int inSampleSize = (int) (needCrop ? (srcScale > tarScale ? tarScale : srcScale) : (srcScale < tarScale ? tarScale : srcScale));
        try {
            options.inSampleSize = inSampleSize;
            if (options.inSampleSize <= 1) {
                options.inSampleSize = 1;
            }
            // Raises the sample size one step at a time until the pixel count divided by it is at
            // most 2764800. For example, 4000x3000 stops at 5, since 12000000 / 5 = 2400000.
            while (options.outHeight * options.outWidth / options.inSampleSize > 2764800) {
                options.inSampleSize++;
            }
        } catch (OutOfMemoryError err) {
            return null;
        }
        // The defaults are swapped, with width from reqHeight and height from reqWidth; each
        // branch keeps one of them and derives the other from the source aspect ratio.
        int tmpW = reqHeight, tmpH = reqWidth;
        try {
            if (needCrop) {
                if (srcScale > tarScale) {
                    //需要把width拉伸到和reqHeight一样
                    tmpH = (int) (reqHeight * 1.0 * options.outHeight / options.outWidth);
                } else {
                    // width保留
                    tmpH = reqWidth;
                    tmpW = (int) (reqWidth * 1.0 * options.outWidth / options.outHeight);
                }
            } else {
                if (srcScale < tarScale) {
                    tmpH = (int) (reqHeight * 1.0 * options.outHeight / options.outWidth);
                } else {
                    tmpH = reqWidth;
                    tmpW = (int) (reqWidth * 1.0 * options.outWidth / options.outHeight);
                }
            }

            options.inJustDecodeBounds = false;
            Bitmap bmp = BitmapFactory.decodeFile(file, options);
            if (bmp == null) {
                return null;
            }
            Bitmap bmpTmp = Bitmap.createScaledBitmap(bmp, tmpW, tmpH, true);
            // createScaledBitmap can return the source itself when the sizes already match, so the
            // source is recycled only when a new bitmap replaced it.
            if (bmpTmp != null && bmpTmp != bmp) {
                bmp.recycle(); // free last bmp
                bmp = bmpTmp;
            }

            //裁剪
            if (needCrop) {
                // Half of each surplus becomes the x and y offset, which centers the crop.
                int cropH = (bmp.getWidth() - reqHeight) >> 1;
                int cropW = (bmp.getHeight() - reqWidth) >> 1;

                bmpTmp = Bitmap.createBitmap(bmp, cropH, cropW, reqHeight, reqWidth);
                if (bmpTmp == null || bmpTmp == bmp) {
                    return bmp;
                }
                bmp.recycle(); // free last bmp
                bmp = bmpTmp;
            }

            return bmp;
        } catch (OutOfMemoryError err) {
            return null;
        }
    }

    /**
     * Returns the prefix plus the current milliseconds, or the milliseconds alone for a null
     * prefix. Calls within the same millisecond return the same name.
     */
    public static String uniqueName(String prefixString) {
        String su = "";
        if (prefixString == null) {
            long t = System.currentTimeMillis();
            su = String.valueOf(t);
        } else {
            long t = System.currentTimeMillis();
            su = prefixString + t;
        }
        return su;
    }

    /**
     * png compress
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        byte bytes[] = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 80 is ignored; a null bitmap or any exception
            // yields null.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
            bytes = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
