package com.velreren.video.pages.config;

import org.velreren.video.page.v3.page.model.PageRequestParams;

/** The config of a channel page: the card page of its name under the base url. */
public class CategoryPageAdapterConfig extends PageRequestParams {
    public String pageName;

    /** The page's name on the card server and its sub-type. */
    protected String[] page() {
        return new String[]{"category_home", "category"};
    }

    public void setBaseUrl(String baseUrl) {
        setPageUrl(baseUrl + page()[0] + "?page_st=" + page()[1] + "&card_v=3.0");
    }
}
