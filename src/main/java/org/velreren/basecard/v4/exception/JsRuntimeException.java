package org.velreren.basecard.v4.exception;

/** A card page's JS runtime failed (to start, or a script). */
public class JsRuntimeException extends RuntimeException {

    public JsRuntimeException(String message) {
        super(message);
    }
}
