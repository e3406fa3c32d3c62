package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.CirclePersonHistoryBean;

/**
 * Answer to the request for the circles that the user visited; consumed tells whether the fetch
 * came from a tap on the card.
 */
public class PersonHistoryEvent extends BaseEvent<CirclePersonHistoryBean> {
    public boolean consumed;
}
