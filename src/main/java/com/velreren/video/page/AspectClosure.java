package com.velreren.video.page;

import com.velreren.video.fragments.PageFragment;

import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.page.CardPageBuilder;

/** A card page fragment that keeps the page (its builder) it shows. */
public class AspectClosure extends PageFragment {
    CardPageBuilder<Page> page;

    @Override
    public void setPageBuilder(CardPageBuilder<Page> pageBuilder) {
        page = pageBuilder;
        super.setPageBuilder(pageBuilder);
    }

    public CardPageBuilder<Page> getPage() {
        return page;
    }
}
