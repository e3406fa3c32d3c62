/*
 * Extracts file suffixes and shrinks images to about 1280 px on the longer side before writing
 * them as JPEG. saveCompressedBitmap scales an in-memory Bitmap and writes it at quality 100.
 * compressImageFile decodes a file with subsampling and writes it at quality 80. Both report any
 * failure as false.
 */
package com.iqiyi.wow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.FileOutputStream;

public class ImageUtils {

    public static String getSuffix(String name) {
        // Returns the text after the last dot, so "a.jpg" gives "jpg"; null, empty and dotless
        // names, and names ending in a dot such as "a.", come back unchanged.
        if (name != null && name.length() > 0) {
            int pos = name.lastIndexOf('.');
            if (pos > -1 && pos < name.length() - 1) {
                return name.substring(pos + 1);
            }
        }
        return name;
    }

    /**
     * 压缩图片操作
     */
    public static boolean saveCompressedBitmap(Bitmap bitmap, String file) {
        if (bitmap == null) return false;

        try {
            int sampleSize = 1;
            int reqSize = 1280;
            //开始压缩
            if (bitmap.getHeight() >= bitmap.getWidth()) {
                if (bitmap.getHeight() > reqSize) {
                    sampleSize = Math.round(bitmap.getHeight() / (float) reqSize);
                }
            } else {
                if (bitmap.getWidth() > reqSize) {
                    sampleSize = Math.round(bitmap.getWidth() / (float) reqSize);
                }
            }
            if (sampleSize <= 0) return false;

            // Integer division sets the new size, so odd sides lose a pixel, as in 2001 / 2 =
            // 1000.
            Bitmap commpressedMap = Bitmap.createScaledBitmap(bitmap,
                    bitmap.getWidth() / sampleSize,
                    bitmap.getHeight() / sampleSize,
                    true);
            if (commpressedMap == null) return false;

            FileOutputStream fos = new FileOutputStream(file);
            // The stream is closed in finally even when compress returns false or throws.
            try {
                //100表示不压缩
                return commpressedMap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean compressImageFile(String inputFilePath, String outputFilePath) {

        if (TextUtils.isEmpty(inputFilePath) || TextUtils.isEmpty(outputFilePath)) return false;

        try {
            BitmapFactory.Options op = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile returns no pixels but fills outWidth and
            // outHeight, so the sample size is chosen without loading the full image.
            op.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(inputFilePath, op);

            int sampleSize = 1;
            int reqSize = 1280;
            //开始压缩
            if (op.outHeight >= op.outWidth) {
                if (op.outHeight > reqSize) {
                    sampleSize = Math.round(op.outHeight / (float) reqSize);
                }
            } else {
                if (op.outWidth > reqSize) {
                    sampleSize = Math.round(op.outWidth / (float) reqSize);
                }
            }
            op.inJustDecodeBounds = false;
            // BitmapFactory rounds inSampleSize down to a power of two, so 4000 x 3000 with factor
            // round(3.125) = 3 decodes at 2000 x 1500.
            op.inSampleSize = sampleSize;

            // If the file cannot be decoded, the bitmap is null, compress then throws, and the
            // catch returns false.
            Bitmap bitmap = BitmapFactory.decodeFile(inputFilePath, op);

            FileOutputStream fos = new FileOutputStream(outputFilePath);
            try {
                //以80的质量压缩
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } finally {
                fos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
