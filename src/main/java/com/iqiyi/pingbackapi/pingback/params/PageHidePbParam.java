/*
 * Builds a page-hide event with t set to "30" and optional s2, s3, s4, tm, contid and ce values.
 * It counts as valid when rpage is non-empty or the params map has an "rpage" key, and
 * BaseActPbParam.send applies that check.
 */
package com.iqiyi.pingbackapi.pingback.params;

import java.util.Map;

public class PageHidePbParam extends BaseActPbParam {
    public String s2;
    public String s3;
    public String s4;
    public String tm;
    public String contid;
    public String ce;

    public PageHidePbParam(String rpage) {
        super("30", rpage);
    }

    @Override
    public boolean isValided() {
        // A key with an empty or null value still passes, because only containsKey is checked.
        return super.isValided() || (params != null && params.containsKey("rpage"));
    }

    public Map<String, String> params;

    public PageHidePbParam setParams(Map<String, String> params) {
        // Replaces any earlier map outright, instead of merging as ClickPbParam and ShowPbParam
        // do.
        this.params = params;
        return this;
    }


    public PageHidePbParam setS2(String s2) {
        this.s2 = s2;
        return this;
    }

    public PageHidePbParam setS3(String s3) {
        this.s3 = s3;
        return this;
    }

    public PageHidePbParam setS4(String s4) {
        this.s4 = s4;
        return this;
    }

    public PageHidePbParam setTm(String tm) {
        this.tm = tm;
        return this;
    }

    public PageHidePbParam setContid(String contid) {
        this.contid = contid;
        return this;
    }

    public PageHidePbParam setCe(String ce) {
        this.ce = ce;
        return this;
    }
}
