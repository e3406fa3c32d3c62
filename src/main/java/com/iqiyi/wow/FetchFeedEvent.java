package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import java.util.List;

import venus.CardEntity;
import venus.FeedsBean;
import venus.FeedsEntity;

/**
 * A page of feed cards. loaded is true when the page replaces the list rather than extending it.
 */
public class FetchFeedEvent extends BaseEvent<FeedsBean> {
    public boolean loaded;

    /** The cards of the page, or null when the response carried none. */
    public List<CardEntity> getCards() {
        if (data == null || data.data == null) {
            return null;
        }
        return data.data.cards;
    }

    /** True when the page carried no cards. */
    public boolean isEmpty() {
        List<CardEntity> cards = getCards();
        return cards == null || cards.isEmpty();
    }
}
