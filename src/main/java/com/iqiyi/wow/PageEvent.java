package com.iqiyi.wow;

/**
 * A page shown, tracked with the rpage and block collected for it.
 */
public class PageEvent extends PingbackEvent {

    public PageEvent(String name) {
        super(name);
    }
}
