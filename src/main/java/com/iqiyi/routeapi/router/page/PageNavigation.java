/*
 * Static helpers that build router postcards for the user info page and the label page without
 * navigating. Each argument is put in as a string extra under its RouteKey parameter name, and the
 * caller navigates with the result.
 */
package com.iqiyi.routeapi.router.page;

import com.alibaba.android.arouter.facade.Postcard;
import com.iqiyi.routeapi.routerapi.RouteKey;
import com.iqiyi.wow.ServiceManager;

/** Postcards of the user and label pages. */
public class PageNavigation {

    /**
     * The user id and the s2, s3 and s4 values go in unchanged under their keys.
     */
    public static Postcard userInfo(String userId, String s2, String s3, String s4) {
        return ServiceManager.getInstance().build(PagePath.USER_INFO)
                .withString(RouteKey.Param.USER_ID, userId)
                .withString(RouteKey.Param.S2, s2)
                .withString(RouteKey.Param.S3, s3)
                .withString(RouteKey.Param.S4, s4);
    }

    public static Postcard labelPage(String tagId, String tagName) {
        return ServiceManager.getInstance().build(PagePath.LABEL_PAGE)
                .withString(RouteKey.Param.TAG_ID, tagId)
                .withString(RouteKey.Param.TAG_NAME, tagName);
    }
}
