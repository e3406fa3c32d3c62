package com.iqiyi.wow;

/** The fingerprint server's refusal, with its message. */
public class ErrorResult extends ParseResult {
    public final String message;

    public ErrorResult(String message) {
        this.message = message;
    }
}
