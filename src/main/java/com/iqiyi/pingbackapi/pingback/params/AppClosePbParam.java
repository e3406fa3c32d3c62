package com.iqiyi.pingbackapi.pingback.params;

import com.iqiyi.wow.PingbackGlobals;

/**
 * App-close pingback with the time the app was shown (tm); like the app-open one it is always
 * valid and goes out through the ping sender.
 */
public class AppClosePbParam extends BasePbParam {
    public String inittype;
    public String msgid;
    public String t = "4";
    public String tm;

    public AppClosePbParam(String inittype, String msgid, String tm) {
        super();
        this.inittype = inittype;
        this.msgid = msgid;
        this.tm = tm;
    }

    @Override
    public boolean isValided() {
        return true;
    }

    @Override
    public void send() {
        PingbackGlobals.getPingSender().send(this);
    }
}
