package com.velreren.qyreact.utils;

import android.net.Uri;

/**
 * Reads the page id that a kaleidoscope page's data url names.
 */
public class KaleidoscopeUtil {

    public static String getPageId(String dataUrl) {
        return Uri.parse(dataUrl).getQueryParameter("page_id");
    }
}
