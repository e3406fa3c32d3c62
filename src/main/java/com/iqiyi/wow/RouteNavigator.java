/*
 * Turns view types and URIs into ARouter postcards via ServiceManager, which init must set up
 * first. getPostcard rewrites a generic route URI to the page path its viewType names. It then
 * copies every query parameter onto the postcard as an extra.
 */
package com.iqiyi.wow;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.iqiyi.routeapi.routerapi.ViewType;

import java.util.List;
import java.util.Set;

public class RouteNavigator implements RouteConstants {
    private static Context appContext;

    public static Postcard getPostcardByViewType(@ViewType.Def int viewType){
        return ServiceManager.getInstance().build(PathReplacer.lookupPath(String.valueOf(viewType)));
    }

    public static Postcard getPostcard(Uri uri) {
        Postcard postcard = ServiceManager.getInstance().build(replaceViewTypeUri(uri));
        appendQueryParams(postcard, uri);
        return postcard;
    }
    //To initialize ServiceManager
    public static void init(Context context, boolean debug){
        appContext = context;

        if (debug) {
            ServiceManager.enableDebug();
            ServiceManager.printStackTrace();
        }
        ServiceManager.init((Application)context.getApplicationContext());
    }

    private static void appendQueryParams(Postcard postcard, Uri uri) {
        if (postcard == null) {
            return;
        }
        if (uri == null) {
            return;
        }
        Set<String> queryNames = uri.getQueryParameterNames();
        if (queryNames != null) {
            for (String name : queryNames) {
                // Every value is added as a String, including viewType itself.
                postcard.withObject(name, uri.getQueryParameter(name));
            }
        }
    }

    /**
     * Example: ROUTE_URI + "?viewType=1005&contId=7" gets the path "/app/1005" and keeps its
     * query. An empty or unknown viewType, or a URI that is not a route URI, comes back unchanged.
     */
    private static Uri replaceViewTypeUri(Uri uri) {
        if (uri == null) return uri;

        if (isRouteUri(uri)) {
            String viewType = uri.getQueryParameter(RouteConstants.VIEW_TYPE);
            if (!TextUtils.isEmpty(viewType)) {
                String newPath = PathReplacer.lookupPath(viewType);
                if (!TextUtils.isEmpty(newPath)) {
                    // isRouteUri guarantees that the encoded path is exactly "/route", so the
                    // replace swaps the whole path.
                    uri = uri.buildUpon().encodedPath(uri.getEncodedPath().replace("/" + RouteConstants.PATH, newPath)).build();
                }
            }
        }
        return uri;
    }

    private static boolean isRouteUri(Uri uri) {
        if (uri == null) return false;
        List<String> segments = uri.getPathSegments();
        if (segments == null) return false;
        // The segment check rejects addresses such as ".../routes", which pass the prefix test.
        return uri.toString().startsWith(ROUTE_URI)
                && segments.size() == 1
                && PATH.equals(segments.get(0));
    }
}
