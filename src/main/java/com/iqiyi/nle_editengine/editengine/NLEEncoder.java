package com.iqiyi.nle_editengine.editengine;

/**
 * Java wrapper around a component of the native engine; NLEEditEngine builds it in Initialize.
 */
public class NLEEncoder {
    public NLEEncoder(long native_object) {
        this.native_object = native_object;
    }

    long native_object;
}
