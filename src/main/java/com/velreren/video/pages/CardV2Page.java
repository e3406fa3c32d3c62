package com.velreren.video.pages;

import org.velreren.basecard.v3.page.BasePage;
import org.velreren.basecore.card.model.CardPage;

/** A page of the older card framework, with its parsed cards. */
public class CardV2Page extends BasePage {
    CardPage cardPage;

    public CardV2Page(String url, CardPage cardPage) {
        super(url);
        this.cardPage = cardPage;
    }

    public CardPage getCardPage() {
        return cardPage;
    }
}
