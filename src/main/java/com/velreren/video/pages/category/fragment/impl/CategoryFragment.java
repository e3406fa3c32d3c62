package com.velreren.video.pages.category.fragment.impl;

import com.velreren.video.fragments.PageFragment;
import com.velreren.video.pages.category.event.callback.CategoryCallback;

import org.velreren.basecard.v3.page.PageAdapter;

/** The channel category page: the cards that its page adapter's config points at. */
public class CategoryFragment extends PageFragment {
    PageAdapter page;
    CategoryCallback callback;

    public void setCallback(CategoryCallback callback) {
        this.callback = callback;
    }

    public void setPage(PageAdapter page) {
        this.page = page;
        setPageBuilder(page);
    }

    public PageAdapter getPage() {
        return page;
    }
}
