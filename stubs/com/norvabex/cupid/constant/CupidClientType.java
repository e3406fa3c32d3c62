package com.norvabex.cupid.constant;

/** Stand-in for the ad service SDK (Cupid, com.norvabex.cupid), which is not rebuilt. */
public enum CupidClientType {
    CLIENT_TYPE_GPHONE(1);

    final int value;

    CupidClientType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
