/*
 * Downscales an image file so its longer side lands near 1280 px and writes it as a quality-80
 * JPEG, returning whether that write succeeded.
 */
package com.iqiyi.wow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.FileOutputStream;

public class ImageCompressor {
    public static boolean compressImage(String srcPath, String destPath) {
        if (TextUtils.isEmpty(srcPath)
                || TextUtils.isEmpty(destPath)) {
            return false;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight in options and decodes no pixels.
            options.inJustDecodeBounds = true;
            Bitmap bm = BitmapFactory.decodeFile(srcPath, options);
            int be = 1;
            // The sample size is the longer side divided by 1280, rounded: 3000x2000 gives 2.34,
            // so 2, while a 1600 px side gives 1.25, so 1, and no scaling happens.
            if (options.outHeight >= options.outWidth) {
                if (options.outHeight > 1280) {
                    float be1 = (float) options.outHeight / 1280;
                    be = Math.round(be1);
                }
            } else {
                if (options.outWidth > 1280) {
                    float be1 = (float) options.outWidth / 1280;
                    be = Math.round(be1);
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = be;

            bm = BitmapFactory.decodeFile(srcPath, options);

            FileOutputStream fos = new FileOutputStream(destPath);
            try {
                return bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            // Any exception, including one from a failed decode or from writing, ends in false.
            e.printStackTrace();
        }
        return false;
    }
}
