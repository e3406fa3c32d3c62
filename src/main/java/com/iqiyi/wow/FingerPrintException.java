package com.iqiyi.wow;

/** A stored fingerprint that can't be read. */
public class FingerPrintException extends Exception {
    public FingerPrintException(String message) {
        super(message);
    }
}
