package com.iqiyi.wow;

import com.iqiyi.qiyipingback.track.param.ParamBuilder;

/**
 * A tracked user action (a click, a page) with the parameters collected for it.
 */
public class PingbackEvent {
    public final String name;
    public ParamBuilder paramBuilder;

    public PingbackEvent(String name) {
        this.name = name;
    }
}
