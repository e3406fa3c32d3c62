/*
 * Unchecked exception holding only a message, so callers need not declare it.
 */
package com.iqiyi.wow;

public class PlayerException extends RuntimeException {
    public PlayerException(String message) {
        super(message);
    }
}
