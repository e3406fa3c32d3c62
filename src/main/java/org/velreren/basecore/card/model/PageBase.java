package org.velreren.basecore.card.model;

/** The head of a card page: its name, which the page's statistics carry as rpage. */
public class PageBase {
    public String page_t;
}
