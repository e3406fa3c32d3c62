package com.iqiyi.passportcore.config;

/** What the passport is told of the host app: its platform id. */
public class BaseCoreImpl {
    public String getPtid() {
        return "02023691010000000000";
    }
}
