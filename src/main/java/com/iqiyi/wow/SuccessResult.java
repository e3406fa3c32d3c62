package com.iqiyi.wow;

/**
 * The fingerprint the server gave this device, when it expires (ms since the epoch) and for how
 * long it lives (ms).
 */
public class SuccessResult extends ParseResult {
    public final String dfp;
    public final String expireAt;
    public final String ttl;

    public SuccessResult(String dfp, String expireAt, String ttl) {
        this.dfp = dfp;
        this.expireAt = expireAt;
        this.ttl = ttl;
    }
}
