package org.velreren.video.router.utils;

import android.net.Uri;

public class UrlUtils {
    /** The url reduced to scheme, host and path: its query and fragment dropped. */
    public static String formatUrl(String url) {
        Uri uri = Uri.parse(url.trim());
        return new Uri.Builder().scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority())
                .encodedPath(uri.getEncodedPath()).build().toString();
    }
}
