package org.velreren.card.v3.event;

import org.velreren.basecard.v3.eventbus.ActionMessageEvent;

import java.util.ArrayList;
import java.util.HashMap;

/** Tells a paged card list to rebuild its pages from tab data, or which tab is now selected. */
public class PagerRefreshEvent extends ActionMessageEvent {
    ArrayList<HashMap<String, String>> tabData;
    int tabPosition;

    public PagerRefreshEvent setTabData(ArrayList<HashMap<String, String>> tabData) {
        this.tabData = tabData;
        return this;
    }

    public int getTabPosition() {
        return tabPosition;
    }
}
