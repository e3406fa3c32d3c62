/*
 * Builds ARouter postcards for the app's pages; callers add options to the result and call
 * navigation on it. Pages with a view type go through RouteNavigator.getPostcardByViewType, which
 * maps the number to a PagePaths entry via PathReplacer, while user pages build their PagePaths
 * constant directly. navigateOuter opens the home page first and then the page that an external
 * URI asks for.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;

public class PageRouter {

    public static Postcard msgCenterPage() {
        // View type 1003 resolves to MSG_CENTER, "/message/1003".
        return RouteNavigator.getPostcardByViewType(1003);
    }

    public static Postcard circlePage(int circleId) {
        // The circle id is sent as a string, so 42 arrives as "42" under circleId.
        return RouteNavigator.getPostcardByViewType(1006)
                .withString(RouteConstants.Param.CIRCLE_ID, String.valueOf(circleId));
    }

    public static Postcard videoPage(long contId) {
        return RouteNavigator.getPostcardByViewType(1005)
                .withLong(RouteConstants.Param.NEWS_ID, contId);
    }

    /**
     * requestType travels under the subType key; s2, s3 and s4 are passed through as plain string
     * extras.
     */
    public static Postcard userInfoPage(String userId, int requestType, String s2, String s3, String s4) {
        return ServiceManager.getInstance().build(PagePaths.USER_INFO)
                .withString(RouteConstants.Param.USER_ID, userId)
                .withInt(RouteConstants.Param.SUB_TYPE, requestType)
                .withString(RouteConstants.Param.S2, s2)
                .withString(RouteConstants.Param.S3, s3)
                .withString(RouteConstants.Param.S4, s4);
    }

    public static Postcard webPage(String url, String name) {
        // Only the url is attached, under the "url" key.
        return RouteNavigator.getPostcardByViewType(1012)
                .withString(RouteConstants.Param.URL, url);
    }

    public static Postcard settingPage(String s2, String s3, String s4) {
        return ServiceManager.getInstance().build(PagePaths.SETTING)
                .withString(RouteConstants.Param.S2, s2)
                .withString(RouteConstants.Param.S3, s3)
                .withString(RouteConstants.Param.S4, s4);
    }

    /**
     * Uses the same 1005 route as videoPage but packs all arguments into one Bundle added with
     * with(bundle); the id goes under "contId" as a long.
     */
    public static Postcard newsDetailPage(String s2, String s3, String s4, long contId,
                                          String contentId, String targetCommentId, String targetReplyId, boolean showKeyboad, boolean needScroll) {
        Bundle bundle=new Bundle();
        bundle.putLong(RouteConstants.Param.NEWS_ID, contId);
        bundle.putString(RouteConstants.Param.S2, s2);
        bundle.putString(RouteConstants.Param.S3, s3);
        bundle.putString(RouteConstants.Param.S4, s4);
        bundle.putString(RouteConstants.Param.CONTENTID, contentId);
        bundle.putString(RouteConstants.Param.TARGETCOMMENTID, targetCommentId);
        bundle.putString(RouteConstants.Param.TARGETREPLYID, targetReplyId);
        bundle.putBoolean(RouteConstants.Param.SHOWKEYBOAD, showKeyboad);
        bundle.putBoolean(RouteConstants.Param.NEEDSCROLL, needScroll);
        return RouteNavigator.getPostcardByViewType(1005)
                .with(bundle);
    }

    public static Postcard userInfoPage(String userId, String s2, String s3, String s4) {
        // The four-argument form always uses request type 1.
        return userInfoPage(userId, 1, s2, s3, s4);
    }

    public static Postcard userInfoPageWithSetting(String userId, String s2, String s3, String s4, boolean show) {
        return userInfoPage(userId, 1, s2, s3, s4)
                .withBoolean(RouteConstants.Param.SHOW_SETTING_BTN, show);
    }

    /**
     * A null uri does nothing. Example: a URI whose viewType is 1005 opens the home page, and once
     * that arrives the 1005 page is opened on top. A viewType of 1001 stops after the home page,
     * so home is not opened twice.
     */
    public static void navigateOuter(Context context, Uri uri) {
        if (uri != null) {
            Log.d("Pages", "outer nav :" + uri);
            homePage().navigation(context, new NavCallback() {
                @Override
                public void onLost(Postcard data) {
                    // If the home route cannot be found, the target URI is still navigated to.
                    super.onLost(data);
                    RouteNavigator.getPostcard(uri).navigation();
                }

                @Override
                public void onArrival(Postcard data) {
                    if (!TextUtils.equals(uri.getQueryParameter(RouteConstants.VIEW_TYPE),
                            String.valueOf(1001))) {
                        RouteNavigator.getPostcard(uri).navigation();
                    }
                }
            });
        }
    }

    /**
     * View type 1015 resolves to MSG_LIKE, "/message/1015".
     */
    public static Postcard likeMsgPage() {
        return RouteNavigator.getPostcardByViewType(1015);
    }

    public static Postcard fansPage(String userId, String s2, String s3, String s4) {
        return ServiceManager.getInstance().build(PagePaths.USER_FANS)
                .withString(RouteConstants.Param.USER_ID, userId)
                .withString(RouteConstants.Param.S2, s2)
                .withString(RouteConstants.Param.S3, s3)
                .withString(RouteConstants.Param.S4, s4);
    }

    public static Postcard commentMsgPage() {
        return RouteNavigator.getPostcardByViewType(1014);
    }

    public static Postcard followPage(String userId, String s2, String s3, String s4) {
        return ServiceManager.getInstance().build(PagePaths.USER_FOLLOW)
                .withString(RouteConstants.Param.USER_ID, userId)
                .withString(RouteConstants.Param.S2, s2)
                .withString(RouteConstants.Param.S3, s3)
                .withString(RouteConstants.Param.S4, s4);
    }
    public static Postcard sysMsgPage() {
        return RouteNavigator.getPostcardByViewType(1013);
    }

    /**
     * SINGLE_TOP and CLEAR_TOP reuse an existing home page and drop the activities above it.
     * NEW_TASK lets navigation start from a non-Activity context, which navigateOuter may receive.
     */
    public static Postcard homePage() {
        return RouteNavigator.getPostcardByViewType(1001)
                .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
