package com.iqiyi.creation.event;

/**
 * A search asked for on the collection search page (type 1: the user's keyword), posted on the
 * EventBus for the page that opened it.
 */
public class SearchEvent {
    public int type;
    public String keyword;

    public SearchEvent(int type, String keyword) {
        this.type = type;
        this.keyword = keyword;
    }
}
