/*
 * Builds an app-open event with t set to "3" by default and utype fixed at "-1", taking re from
 * the parameter provider when it is constructed. It always counts as valid and is passed straight
 * to the global ping sender, and its setters return this so calls can be chained.
 */
package com.iqiyi.pingbackapi.pingback.params;

import com.iqiyi.wow.PingbackGlobals;

public class AppOpenPbParam extends BasePbParam {
    public String re;
    public String inittype;
    public final String utype = "-1";
    public String msgid;
    public String islogin;//是否登录
    public String t = "3";
    public String tm;

    public AppOpenPbParam setInittype(String first) {
        this.inittype = first;
        return this;
    }

    public AppOpenPbParam setMsgid(String msgid) {
        this.msgid = msgid;
        return this;
    }

    public AppOpenPbParam(String inittype, String msgid, String tm) {
        super();
        this.inittype = inittype;
        this.msgid = msgid;
        this.tm = tm;
        this.re = paramProvider().getRE();
    }

    @Override
    public boolean isValided() {
        return true;
    }

    @Override
    public void send() {
        PingbackGlobals.getPingSender().send(this);
    }

    public AppOpenPbParam setTm(String tm) {
        this.tm = tm;
        return this;
    }
}
