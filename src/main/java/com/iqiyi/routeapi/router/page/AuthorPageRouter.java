package com.iqiyi.routeapi.router.page;

import com.alibaba.android.arouter.facade.Postcard;

/** The home page of a video's author. */
public class AuthorPageRouter {

    public static Postcard create(String userId, String s2, String s3, String s4) {
        return PageNavigation.userInfo(userId, s2, s3, s4);
    }
}
