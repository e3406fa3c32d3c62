package com.iqiyi.wow;

/**
 * Bitstream levels of the Puma core, by their rate in kbit/s.
 */
public enum BitstreamLevel {
    BS_500(500);

    private final int value;

    BitstreamLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
