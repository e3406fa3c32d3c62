package com.norvabex.cupid.constant;

/** Stand-in for the ad service SDK (Cupid, com.norvabex.cupid), which is not rebuilt. */
public enum CupidPlaySource {
    PLAY_SOURCE_PAOPAO(1),
    PLAY_SOURCE_PAOPAO_SHORT_VIDEO(2);

    final int value;

    CupidPlaySource(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
