/*
 * Builds a playback log event with t defaulting to "15" and utype to "-1", plus pt, ve, tm and a
 * params map kept by reference. It always counts as valid and is passed to the global reflect
 * sender without any check.
 */
package com.iqiyi.pingbackapi.pingback.params;

import com.iqiyi.wow.PingbackGlobals;

import java.util.Map;

public class VVLogParams extends BasePbParam {
    public String t = "15";
    public String pt;
    public String ve;
    public String tm;
    public String hu = "";
    public String isdm = "0";
    public String duby = "0";
    public String ht = "";

    public String utype = "-1";
    public String ftype = "";

    public Map<String, String> params;

    public VVLogParams(Map<String, String> params) {
        super();
        this.params = params;
    }

    public VVLogParams setPt(String pt) {
        this.pt = pt;
        return this;
    }

    public VVLogParams setVe(String ve) {
        this.ve = ve;
        return this;
    }

    @Override
    public boolean isValided() {
        return true;
    }

    @Override
    public void send() {
        PingbackGlobals.getReflectSender().send(this);
    }

    public VVLogParams setTm(String tm) {
        this.tm = tm;
        return this;
    }

    @Override
    protected PingbackParamProvider paramProvider() {
        return super.paramProvider();
    }

    public VVLogParams setUtype(String utype) {
        this.utype = utype;
        return this;
    }

    public VVLogParams setT(String t) {
        this.t = t;
        return this;
    }
}
