package org.velreren.basecard.v3.page;

import org.velreren.basecard.v3.config.CardPageConfigBase;
import org.velreren.video.page.v3.page.model.PageRequestParams;

/** Builds a card page of type T from the request params it is given. */
public interface CardPageBuilder<T> {

    void setPageParams(PageRequestParams params);

    PageRequestParams getPageParams();

    /** The page's settings, whose parameters go with its requests. */
    CardPageConfigBase getPageConfig();
}
