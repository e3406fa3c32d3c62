package com.iqiyi.routeapi.router.page;

import android.net.Uri;

import com.iqiyi.routeapi.routerapi.RouteKey;

/**
 * Links to the app's pages that can be shared: the app's route link with the page's view type
 * (the number its path ends with) and parameters, as RouteNavigator reads them.
 */
public class PageUrls {
    /** The link to a user's home page (the user info page with the user's id). */
    public static String getUserHomeUrl(String userId) {
        return Uri.parse(RouteKey.SCHEME_FULL_PREFIX).buildUpon()
                .appendQueryParameter(RouteKey.VIEW_TYPE, PagePath.USER_INFO.substring(PagePath.USER_INFO.lastIndexOf('/') + 1))
                .appendQueryParameter(RouteKey.Param.USER_ID, userId == null ? "" : userId).build().toString();
    }
}
