package com.iqiyi.wow;

/**
 * A click on a view, tracked with the rpage, block and rseat collected for it.
 */
public class ClickEvent extends PingbackEvent {

    public ClickEvent(String name) {
        super(name);
    }
}
