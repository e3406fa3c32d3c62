/*
 * Holds the string fields of a hotfix report behind the ReportParams interface. Fifteen of them
 * come in through the constructor, and the network state is set afterwards through
 * net_work(String).
 */
package com.iqiyi.hotfix.patchreporter;

import android.support.annotation.Keep;

@Keep
public class DefaultReportParams implements ReportParams {
    String p1;
    String crpo;
    String plgv;
    String plg;
    String v;
    String u;
    String qyid;
    String pu;
    String mkey;
    String net_work; //当前的网络状态信息
    String os; //系统版本号
    String ua_model; //设备名字
    String aqyid;
    String qyidv2;
    String pchv; // patch 的版本号
    String brand; //手机品牌

    /**
     * Arguments follow the field order but skip net_work, so mkey is followed directly by os.
     * net_work stays null until net_work(String) is called.
     */
    public DefaultReportParams(String p1, String crpo, String plgv, String plg, String v, String u, String qyid, String pu, String mkey, String os, String ua_model, String aqyid, String qyidv2, String pchv, String brand) {
        this.p1 = p1;
        this.crpo = crpo;
        this.plgv = plgv;
        this.plg = plg;
        this.v = v;
        this.u = u;
        this.qyid = qyid;
        this.pu = pu;
        this.mkey = mkey;
        this.os = os;
        this.ua_model = ua_model;
        this.aqyid = aqyid;
        this.qyidv2 = qyidv2;
        this.pchv = pchv;
        this.brand = brand;
    }

    public void net_work(String networks) {
        net_work = networks;
    }
}
