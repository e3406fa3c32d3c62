package org.velreren.basecore.widget.commonwebview.util;

import android.net.Uri;
import android.support.annotation.Nullable;

/** Finds what a shared web page shows as its picture: its first large image, or its site's icon. */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();

    public interface FaviconCallback {
        void onFaviconReceived(@Nullable String iconUrl);
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /** Defines getImagesStyle() in the page: the src of its first image at least 100 px wide, or "". */
    public static String getImagesStyleScript() {
        return "javascript:window.getImagesStyle=function(){var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){if(imgs[i].naturalWidth>=100)return imgs[i].src;}return '';}";
    }

    /** The site's icon (/favicon.ico of the page's origin), or null for a url without a host. */
    public void getFaviconByUrl(String pageUrl, FaviconCallback callback) {
        Uri uri = pageUrl == null ? null : Uri.parse(pageUrl);
        String icon = uri == null || uri.getHost() == null ? null
                : uri.getScheme() + "://" + uri.getAuthority() + "/favicon.ico";
        callback.onFaviconReceived(icon);
    }
}
