package org.velreren.basecard.v4.context.js.base;

import org.velreren.basecard.v4.context.js.JsBridge;

/** A part of a card page that talks to the page's scripts through its JS bridge. */
public abstract class JsContextBase {

    JsBridge jsBridge;

    public JsBridge getJsBridge() {
        return jsBridge;
    }

    public void setJsBridge(JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }
}
