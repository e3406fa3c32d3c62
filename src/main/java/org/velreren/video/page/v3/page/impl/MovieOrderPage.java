package org.velreren.video.page.v3.page.impl;

import org.velreren.basecard.v3.page.BasePage;
import org.velreren.card.v3.edit.EditModeHelper;

/** The page of one's booked films, which can be edited. */
public class MovieOrderPage extends BasePage {
    public MovieOrderPage(String url) {
        super(url);
    }

    public void setEditMode(boolean editing) {
        EditModeHelper.setEditMode(editing);
    }
}
