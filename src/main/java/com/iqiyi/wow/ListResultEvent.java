package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

/**
 * Event carrying a list position and its ListResult result.
 */
public class ListResultEvent extends BaseEvent<ListResult> {

    public ListResultEvent(int pos, ListResult data) {
        super(pos, data);
    }
}
