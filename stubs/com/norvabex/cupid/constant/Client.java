package com.norvabex.cupid.constant;

/** Stand-in for the ad service SDK (Cupid, com.norvabex.cupid), which is not rebuilt. */
public enum Client {
    CLIENT_A71_HEADLINES(1);

    final int value;

    Client(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
