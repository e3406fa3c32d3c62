package org.velreren.basecard.v3.paging;

import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.Page;

/**
 * One card of a paged card page, with the page part it came in.
 */
public class PageItem {
    public final Page page;
    public final Card card;

    public PageItem(Page page, Card card) {
        this.page = page;
        this.card = card;
    }
}
