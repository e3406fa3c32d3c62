/*
 * Builds a page-show event with t set to "22", hu fixed at "-1", and optional s2, s3, s4, contid
 * and ce values. It keeps the inherited check, so only a non-empty rpage field makes it sendable;
 * an "rpage" key in params does not count.
 */
package com.iqiyi.pingbackapi.pingback.params;

import java.util.Map;

/**
 * 页面展示
 */
public class PageShowPbParam extends BaseActPbParam {
    public String s2;
    public String s3;
    public String s4;
    public final String hu = "-1";
    public String contid;
    public String ce;

    public PageShowPbParam(String rpage) {
        super("22", rpage);
    }

    public Map<String, String> params;

    public PageShowPbParam setParams(Map<String, String> params) {
        // Replaces any earlier map instead of merging into it.
        this.params = params;
        return this;
    }


    public PageShowPbParam setS2(String s2) {
        this.s2 = s2;
        return this;
    }

    public PageShowPbParam setS3(String s3) {
        this.s3 = s3;
        return this;
    }

    public PageShowPbParam setS4(String s4) {
        this.s4 = s4;
        return this;
    }

    /**
     * Returns nothing, so unlike the other setters it cannot be chained.
     */
    public void setContid(String contid) {
        this.contid = contid;
    }

    public PageShowPbParam setCe(String ce) {
        this.ce = ce;
        return this;
    }
}
