package com.velreren.video.fragments;

import org.velreren.basecard.v3.page.PageController;

/** A card page driven by its page controller, which it shows and which it is handed to. */
public class AspectClosure extends PageFragment {
    PageController page;

    public void setPage(PageController page) {
        this.page = page;
        setPageBuilder(page);
        page.setPage(this);
    }

    public PageController getPage() {
        return page;
    }
}
