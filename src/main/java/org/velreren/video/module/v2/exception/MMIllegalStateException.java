package org.velreren.video.module.v2.exception;

/**
 * The module bus found itself in a state it cannot work from, e.g. a module with no known process.
 */
public class MMIllegalStateException extends IllegalStateException {
    public MMIllegalStateException(String message) {
        super(message);
    }
}
