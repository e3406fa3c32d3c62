package org.velreren.basecard.common.exception;

/** A fault of the card framework that debug builds let through to the caller. */
public class CardException extends RuntimeException {

    public CardException(String message) {
        super(message);
    }

    public CardException(Throwable cause) {
        super(cause);
    }
}
