package org.velreren.basecard.v3.page;

import org.velreren.video.page.v3.page.model.PageRequestParams;

/** Builds a card page of type T from the request params it is given. */
public interface CardPageBuilder<T> {

    void setPageParams(PageRequestParams params);

    PageRequestParams getPageParams();
}
