/*
 * Checked exception that puts "No System Permission: " before its message. The no-argument form
 * has no message.
 */
package org.velreren.basecore.storage;

public class NoPermissionException extends Exception {
    static String prefix = "No System Permission: ";

    public NoPermissionException() {
        super();
    }

    public NoPermissionException(String message) {
        super(prefix + message);
    }

    public NoPermissionException(String message, Throwable cause) {
        super(prefix + message, cause);
    }
}
