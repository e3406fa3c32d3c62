package com.velreren.video.pages.category.page;

import com.velreren.video.fragments.PageFragment;

import org.velreren.basecard.v3.page.CardPage;
import org.velreren.basecard.v3.page.PageController;

/** The channel list's page: the channel cards, fetched anew on refresh. */
public class CategoryPage extends PageController<CardPage> {

    public void refresh() {
        if (getPage() instanceof PageFragment) {
            ((PageFragment) getPage()).refresh();
        }
    }
}
