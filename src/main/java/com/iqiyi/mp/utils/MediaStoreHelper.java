package com.iqiyi.mp.utils;

import android.content.ContentResolver;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

/**
 * Adds saved pictures to the gallery.
 */
public class MediaStoreHelper {

    /** Adds the image file at path to the media store; answers its uri, or null when it failed. */
    public static String insertImage(ContentResolver resolver, String path, String name, String description) {
        try {
            return MediaStore.Images.Media.insertImage(resolver, path, name, description);
        } catch (FileNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
