package org.velreren.basecore.imageloader;

import android.graphics.Bitmap;

/**
 * How loaded images are decoded.
 */
public class ImageConfig {

    /** The pixel format of decoded bitmaps. */
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
}
