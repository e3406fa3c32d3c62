package org.velreren.context.utils;

import android.net.Uri;

/** What a card page url says of its page. */
public class PageUrlUtils {

    /** A page of one list, unless the url asks for a page of tabs (a menus page, a *_tab page or page_st=tab). */
    public static boolean isSinglePage(String url) {
        if (url == null) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath() == null ? "" : uri.getPath();
        return !(path.contains("menus_page") || path.endsWith("_tab") || "tab".equals(uri.getQueryParameter("page_st")));
    }
}
