package com.iqiyi.routeapi.router.page;

import com.alibaba.android.arouter.facade.Postcard;
import com.iqiyi.routeapi.routerapi.RouteKey;
import com.iqiyi.wow.ServiceManager;

/** The web page that shows a url under a title. */
public class WebPageRouter {

    public static Postcard build(String url, String title) {
        return ServiceManager.getInstance().build(PagePath.WEB)
                .withString(RouteKey.Param.URL, url)
                .withString(RouteKey.Param.TITLE, title);
    }
}
