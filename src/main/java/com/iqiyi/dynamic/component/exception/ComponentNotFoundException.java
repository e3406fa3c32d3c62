/*
 * Checked exception raised when no known component declares an activity.
 */
package com.iqiyi.dynamic.component.exception;

public class ComponentNotFoundException extends Exception {
    public ComponentNotFoundException(String message) {
        super(message);
    }
}
