/*
 * Decodes an image file into an ARGB_8888 pixel array in two steps that share the width and height
 * fields. get_image_para reads only the file's bounds. get_image_data then uses those bounds to
 * choose a downsampling factor, decodes the file, and replaces width and height with the decoded
 * bitmap's size. Afterwards get_width and get_height describe the returned array rather than the
 * file.
 */
package com.iqiyi.video.mediaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

public class ImageDecoder {
    private int height;
    private int inSampleSize;
    private int width;
    private static final String TAG = "ImageDecoder";

    public int get_height() {
        return this.height;
    }

    public int[] get_image_data(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        // Relies on get_image_para having stored the file's bounds first; otherwise width and
        // height hold whatever the last call left, and no downsampling is asked for.
        if (this.width > 640 || this.height > 640) {
            // The longer side divided by 640 sets the factor, e.g. 1920x1080 gives 1920 / 640 = 3.
            int ratio = this.width > this.height ? this.width / 640 : this.height / 640;
            opt.inSampleSize = ratio;
        }
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Log.i(TAG, "jjf " + opt.inSampleSize);
        Bitmap bmp = BitmapFactory.decodeFile(path, opt);
        // On a failed decode, both dimensions are reset to 0 and an empty array comes back, so the
        // getters then report 0.
        if (bmp == null) {
            this.width = 0;
            this.height = 0;
            return new int[0];
        }
        this.width = bmp.getWidth();
        this.height = bmp.getHeight();
        Log.i(TAG, "width1 " + this.width + "height1 " + this.height);
        // Pixels are stored row by row with a stride equal to the decoded width, so the pixel at
        // (x, y) is at index y * width + x.
        int[] pixels = new int[(this.width * this.height)];
        bmp.getPixels(pixels, 0, this.width, 0, 0, this.width, this.height);
        return pixels;
    }

    public void get_image_para(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        this.width = options.outWidth;
        this.height = options.outHeight;
        Log.i(TAG, "width " + this.width + "height " + this.height);
    }

    public int get_width() {
        return this.width;
    }
}
