/*
 * Fills one immediate Pingback with page-statistics parameters through chained setters and sends
 * it on send(). Each builder owns its own Pingback.
 */
package org.velreren.android.pingback.builder;

import org.velreren.android.pingback.Pingback;

/**
 * Builds a page pingback from its type, page, block and seat, and sends it at once.
 */
public class PingbackBuilder {

    private final Pingback pingback = Pingback.obtainImmediate();

    public static PingbackBuilder obtain() {
        return new PingbackBuilder();
    }

    /**
     * Each setter adds one named parameter: type goes under t, page under rpage, block under block
     * and seat under rseat.
     */
    public PingbackBuilder setType(String type) {
        pingback.addParam("t", type);
        return this;
    }

    public PingbackBuilder setPage(String page) {
        pingback.addParam("rpage", page);
        return this;
    }

    public PingbackBuilder setBlock(String block) {
        pingback.addParam("block", block);
        return this;
    }

    public PingbackBuilder setSeat(String seat) {
        pingback.addParam("rseat", seat);
        return this;
    }

    public void send() {
        pingback.send();
    }
}
