/*
 * Holds the seventeen strings sent with a patch request and exposes them through PatchParams. Each
 * value is set in the constructor and read back through an accessor named exactly like its field,
 * with no get prefix. @Keep keeps the class from being removed when the code is minified.
 */
package com.iqiyi.hotfix.patchrequester;

import android.support.annotation.Keep;

@Keep
public class DefaultPatchParams implements PatchParams {

    String app_k;
    String app_v;
    String app_t;
    String platform_id;
    String dev_os;
    String dev_ua;
    String qyid;
    String secure_v;
    String secure_p;
    String aqyid;
    String qyidv2;
    String dev_hw; //设备型号
    String scrn_sts;
    String scrn_res; //屏幕分辨率
    String scrn_dpi; // 屏幕的 dpi
    String type;
    String apilevel;

    /**
     * Takes every field. All 17 arguments are Strings taken in field order, so swapping two still
     * compiles and goes unnoticed.
     */
    public DefaultPatchParams(String app_k, String app_v, String app_t, String platform_id, String dev_os, String dev_ua, String qyid, String secure_v, String secure_p, String aqyid, String qyidv2, String dev_hw, String scrn_sts, String scrn_res, String scrn_dpi, String type, String apilevel) {
        this.app_k = app_k;
        this.app_v = app_v;
        this.app_t = app_t;
        this.platform_id = platform_id;
        this.dev_os = dev_os;
        this.dev_ua = dev_ua;
        this.qyid = qyid;
        this.secure_v = secure_v;
        this.secure_p = secure_p;
        this.aqyid = aqyid;
        this.qyidv2 = qyidv2;
        this.dev_hw = dev_hw;
        this.scrn_sts = scrn_sts;
        this.scrn_res = scrn_res;
        this.scrn_dpi = scrn_dpi;
        this.type = type;
        this.apilevel = apilevel;
    }

    /**
     * The accessors are in alphabetical order, not in constructor-argument order. Match them to
     * the arguments by name, not by position.
     */
    public String apilevel() {
        return apilevel;
    }

    public String app_k() {
        return app_k;
    }

    public String app_t() {
        return app_t;
    }

    public String app_v() {
        return app_v;
    }

    public String aqyid() {
        return aqyid;
    }

    public String dev_hw() {
        return dev_hw;
    }

    public String dev_os() {
        return dev_os;
    }

    public String dev_ua() {
        return dev_ua;
    }

    public String platform_id() {
        return platform_id;
    }

    public String qyid() {
        return qyid;
    }

    public String qyidv2() {
        return qyidv2;
    }

    public String scrn_dpi() {
        return scrn_dpi;
    }

    public String scrn_res() {
        return scrn_res;
    }

    public String scrn_sts() {
        return scrn_sts;
    }

    public String secure_p() {
        return secure_p;
    }

    public String secure_v() {
        return secure_v;
    }

    public String type() {
        return type;
    }
}
