package org.velreren.android.corejar.deliver;

import org.velreren.android.pingback.builder.PingbackBuilder;

/** The short form of a page pingback: setT is its type ("t"). */
public class PingbackSimplified extends PingbackBuilder {

    public static PingbackSimplified obtain() {
        return new PingbackSimplified();
    }

    public PingbackSimplified setT(String t) {
        setType(t);
        return this;
    }
}
