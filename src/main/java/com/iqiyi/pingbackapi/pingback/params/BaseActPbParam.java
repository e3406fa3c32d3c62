/*
 * Base for action events that carry an event type t and a page name rpage. It counts as valid only
 * when rpage is non-empty, and send passes it to the click sender only then. Because isValided is
 * overridable, a subclass that overrides it changes the check that send applies.
 */
package com.iqiyi.pingbackapi.pingback.params;

import android.text.TextUtils;

import com.iqiyi.wow.PingbackGlobals;

public class BaseActPbParam extends BasePbParam {
    public String t;//事件
    public String rpage;//当前页面
    public String r;
    public String circleid;

    public BaseActPbParam setCircleid(String circleid) {
        this.circleid = circleid;
        return this;
    }

    public BaseActPbParam(String t, String rpage) {
        super();
        this.t = t;
        this.rpage = rpage;
    }

    @Override
    public boolean isValided() {
        return !TextUtils.isEmpty(rpage);
    }

    @Override
    public void send() {
        if (isValided())
            PingbackGlobals.getClickSender().send(this);
    }

}
