/*
 * Static factory of router postcards for the app's pages. Most methods only build a postcard for a
 * PagePath constant and attach string extras, and the caller navigates. navigate instead resolves
 * a route uri through RouteNavigator and navigates at once. The fans and follow list pages both go
 * through userPage, so they take the same user id and s2 to s4 parameters.
 */
package com.iqiyi.routeapi.router.page;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.iqiyi.routeapi.routerapi.RouteKey;
import com.iqiyi.wow.RouteNavigator;
import com.iqiyi.wow.ServiceManager;

/**
 * Builds the postcards of the app's pages (see {@link PagePath}) with their parameters; callers
 * add extras and navigate.
 */
public class PageRouter {

    /**
     * Same parameters as the follow list; only the path differs.
     */
    public static Postcard buildFansListPage(String userId, String s2, String s3, String s4) {
        return userPage(PagePath.USER_FANS, userId, s2, s3, s4);
    }

    public static Postcard buildFollowListPage(String userId, String s2, String s3, String s4) {
        return userPage(PagePath.USER_FOLLOW, userId, s2, s3, s4);
    }

    /**
     * The settings page takes no user id, only the s2, s3 and s4 values.
     */
    public static Postcard buildSettingPage(String s2, String s3, String s4) {
        return ServiceManager.getInstance().build(PagePath.SETTING)
                .withString(RouteKey.Param.S2, s2)
                .withString(RouteKey.Param.S3, s3)
                .withString(RouteKey.Param.S4, s4);
    }

    /**
     * The draft, take-video, invite-code and login pages are built with no extras.
     */
    public static Postcard buildDraftPage() {
        return ServiceManager.getInstance().build(PagePath.MY_DRAFT);
    }

    public static Postcard buildTakeVideo() {
        return ServiceManager.getInstance().build(PagePath.TAKE_VIDEO);
    }

    public static Postcard toInviteCode() {
        return ServiceManager.getInstance().build(PagePath.VERIFY_INVITE_CODE);
    }

    public static Postcard toLogin() {
        return ServiceManager.getInstance().build(PagePath.LOGIN);
    }

    /** Opens the page that a route uri (iqiyiwow://com.iqiyi.wow/route?viewType=...) names. */
    public static void navigate(Activity activity, Uri uri) {
        // RouteNavigator chooses the postcard from the uri, and navigation starts from the given
        // activity.
        RouteNavigator.getPostcard(uri).navigation(activity);
    }

    /**
     * Shared by the fans and follow list builders; each argument goes in as a string extra under
     * its RouteKey name.
     */
    private static Postcard userPage(String path, String userId, String s2, String s3, String s4) {
        return ServiceManager.getInstance().build(path)
                .withString(RouteKey.Param.USER_ID, userId)
                .withString(RouteKey.Param.S2, s2)
                .withString(RouteKey.Param.S3, s3)
                .withString(RouteKey.Param.S4, s4);
    }
}
