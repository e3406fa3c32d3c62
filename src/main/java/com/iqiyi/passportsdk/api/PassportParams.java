package com.iqiyi.passportsdk.api;

/** What the host app gives the passport at its start (handed to LoginResultHolder.init): its platform id. */
public class PassportParams {
    private final String ptid;

    public PassportParams(String ptid) {
        this.ptid = ptid;
    }

    public String getPtid() {
        return ptid;
    }
}
