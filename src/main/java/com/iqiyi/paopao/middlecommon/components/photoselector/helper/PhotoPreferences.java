package com.iqiyi.paopao.middlecommon.components.photoselector.helper;

import android.content.Context;

/**
 * The photo selector's stored values, such as the path of the picture the camera was last asked
 * to write ("pb_new_picture").
 */
public class PhotoPreferences {

    static final String FILE = "pp_photo_selector";
    static final PhotoPreferences INSTANCE = new PhotoPreferences();

    public static PhotoPreferences getInstance() {
        return INSTANCE;
    }

    public String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public void putString(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
