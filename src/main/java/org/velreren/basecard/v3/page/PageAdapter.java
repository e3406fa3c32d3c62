package org.velreren.basecard.v3.page;

import org.velreren.video.page.v3.page.builders.PageBuilder;
import org.velreren.video.page.v3.page.model.PageRequestParams;

/** The adapter of a card page whose data is T: its config says where the page's cards are. */
public class PageAdapter<T> extends PageBuilder {

    public void setPageConfig(PageRequestParams config) {
        setPageParams(config);
    }
}
