package com.velreren.kaizen.kzview.exception;

/** A view description that could not be turned into a KaizenView. */
public class KaizenException extends Exception {
    public KaizenException(String message) {
        super(message);
    }

    public KaizenException(String message, Throwable cause) {
        super(message, cause);
    }
}
