package org.velreren.android.video.activitys.pagemodel;

import android.content.Context;

import org.velreren.video.page.v3.page.model.PageRequestParams;

/** Makes the request params of the card page at a url. */
public class PageModelFactory {

    public static PageRequestParams createPageModel(Context context, String url) {
        PageRequestParams params = new PageRequestParams();
        params.setPageUrl(url);
        return params;
    }
}
