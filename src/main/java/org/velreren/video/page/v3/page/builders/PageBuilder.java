package org.velreren.video.page.v3.page.builders;

import org.velreren.basecard.v3.config.CardPageConfig;
import org.velreren.basecard.v3.config.CardPageConfigBase;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.page.CardPageBuilder;
import org.velreren.video.page.v3.page.model.PageRequestParams;

/** The builder of a plain card page: the cards at its params' url. */
public class PageBuilder implements CardPageBuilder<Page> {
    PageRequestParams params;

    @Override
    public void setPageParams(PageRequestParams params) {
        this.params = params;
    }

    @Override
    public PageRequestParams getPageParams() {
        return params;
    }

    /** A new page's settings: none. */
    public CardPageConfig createPageConfig() {
        return new CardPageConfig();
    }

    @Override
    public CardPageConfigBase getPageConfig() {
        return createPageConfig();
    }
}
