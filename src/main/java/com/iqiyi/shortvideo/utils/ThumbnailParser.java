package com.iqiyi.shortvideo.utils;

import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The size of a cover image file ("file://" or a plain path).
 */
public class ThumbnailParser {
    /** "width" and "height" of the image; null when the file is no image. */
    public static Map<String, Integer> parseSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path.startsWith("file://") ? path.substring(7) : path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        Map<String, Integer> size = new HashMap<>();
        size.put("width", options.outWidth);
        size.put("height", options.outHeight);
        return size;
    }
}
